// Stand-in for jPCT-AE's World (a 3D engine, not served by any registry): only what this project calls.
package com.threed.jpct;

public class World {
}
