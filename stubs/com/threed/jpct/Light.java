// Stand-in for jPCT-AE's Light (a 3D engine, not served by any registry): only what this project calls.
package com.threed.jpct;

public class Light {
	public Light(World world) {
	}
}
