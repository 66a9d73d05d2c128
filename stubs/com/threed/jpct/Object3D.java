// Stand-in for jPCT-AE's Object3D (a 3D engine, not served by any registry): only what this project calls.
package com.threed.jpct;

public class Object3D {
	/** The stand-in holds no mesh, so there is nothing to release. */
	public void clearObject() {
	}
}
