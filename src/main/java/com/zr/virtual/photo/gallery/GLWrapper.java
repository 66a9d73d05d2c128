/*
 * Maps a GL instance to another GL instance that is used in its place.
 */
package com.zr.virtual.photo.gallery;

import javax.microedition.khronos.opengles.GL;

interface GLWrapper {
    GL wrap(GL gl);
}
