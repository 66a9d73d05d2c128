package com.zr.virtual.photo.gallery;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

/*
 * An interface for choosing an EglConfig configuration from a list of
 * potential configurations.
 */
interface EglConfigChooser {

	EGLConfig chooseConfig(EGL10 egl, EGLDisplay display);
}
