/*
 * Lets callers plug in their own EGL context creation and teardown: createContext returns a
 * context for a display and config, and destroyContext later releases it.
 */
package com.zr.virtual.photo.gallery;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

/*
 * An interface for customizing the eglCreateContext and eglDestroyContext calls.
 */
interface EglContextFactory {

	EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig eglConfig);

	void destroyContext(EGL10 egl, EGLDisplay display, EGLContext context);
}
