/*
 * Runs a renderer on its own thread with an EGL context and surface. Callers change flags under
 * the manager lock and call notifyAll. renderLoop waits on that same monitor until it may draw,
 * then, outside the lock, creates the surface, calls onSurfaceCreated, onSurfaceChanged and
 * onDrawFrame, and swaps. ThreadManager records which thread owns the context, and queued events
 * are taken under this thread's own lock.
 */
package com.zr.virtual.photo.gallery;

import android.view.SurfaceHolder;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

class GLThread extends Thread {
	private GLWallpaperService.Renderer renderer;
	private ArrayList<Runnable> eventQueue;
	private boolean sizeChanged, hasSurface, surfaceReady, paused,
			eglContextValid;
	private int width, height, renderMode;
	private EglHelper eglHelper;
	public SurfaceHolder surfaceHolder;
	private EglConfigChooser configChooser;
	private EglContextFactory contextFactory;
	private EglWindowSurfaceFactory windowFactory;
	private GLWrapper glWrapperFactory;
	private boolean renderPending;
	private boolean releaseRequested;
	private ThreadManager manager = new ThreadManager();
	public boolean exited;
	private GLThread owner;

	/**
	 * Must run under the manager lock; because the flag is cleared first, repeated calls do
	 * nothing.
	 */
	private void releaseEglContext() {
		if (eglContextValid) {
			eglContextValid = false;
			eglHelper.destroySurface();
			manager.releaseOwner(this);
		}
	}

	private void renderLoop() throws InterruptedException {
		eglHelper = new EglHelper(configChooser, contextFactory, windowFactory, glWrapperFactory);
		boolean surface_changed = true;
		boolean context_changed = true;
		GL10 gl = null;
		try {
			loop:
			while (true) {
				if (isExited())
					return;
				boolean created_context;
				boolean create_surface;
				int viewWidth;
				int viewHeight;
				boolean run_events;
				synchronized (manager) {
					created_context = false;
					// wait until a frame can be drawn or queued events must run
					while (true) {
						if (paused) {
							releaseEglContext();
						}

						// Losing the surface releases the context once and sets surfaceReady,
						// which is what releaseSurface waits for.
						if (!hasSurface) {
							if (!surfaceReady) {
								releaseEglContext();
								surfaceReady = true;
								manager.notifyAll();
							}
						} else if (!eglContextValid && manager.acquireOwner(this)) {
							eglContextValid = true;
							eglHelper.start();
							renderPending = true;
							created_context = true;
						}
						if (exited)
							return;

						// A release request leaves the lock with zero size, so queued events are
						// drained instead of a frame being drawn.
						if (releaseRequested) {
							releaseRequested = false;
							run_events = true;
							create_surface = false;
							viewHeight = 0;
							viewWidth = 0;
							break;
						}
						// Unless renderMode is 1, a frame is drawn only when renderPending is set,
						// for example by resume or by a new context.
						if (paused || !hasSurface || !eglContextValid || width <= 0 || height <= 0
								|| (!renderPending && renderMode != 1)) {
							manager.wait();
							continue;
						}
						create_surface = sizeChanged;
						viewWidth = width;
						viewHeight = height;
						sizeChanged = false;
						renderPending = false;
						// If surfaceReady is still set here, the surface came back after a
						// release, so the window surface is rebuilt and waiters are woken.
						if (hasSurface && surfaceReady) {
							surfaceReady = false;
							manager.notifyAll();
							create_surface = true;
						}
						run_events = false;
						break;
					}
				}
				// Runs queued events until the queue is empty, then goes back to waiting; it
				// returns if an exit is requested meanwhile.
				if (run_events) {
					do {
						Runnable event = pollEvent();
						if (event == null)
							continue loop;
						event.run();
					} while (!isExited());
					return;
				}
				if (created_context) {
					create_surface = true;
					context_changed = true;
				}
				if (create_surface) {
					gl = (GL10) eglHelper.createSurface(surfaceHolder);
					surface_changed = true;
				}

				if (context_changed) {
					renderer.onSurfaceCreated(gl, eglHelper.eglConfig);
					context_changed = false;
				}

				if (surface_changed) {
					renderer.onSurfaceChanged(gl, viewWidth, viewHeight);
					surface_changed = false;
				}

				// A zero size skips drawing; after each swap the thread sleeps 10 ms.
				if (viewWidth > 0 && viewHeight > 0) {
					renderer.onDrawFrame(gl);
					eglHelper.swap();
					Thread.sleep(10);
				}

			}
		} finally {
			// Releases the context and ends EGL however the loop ends, including on exit and
			// interrupt.
			synchronized (manager) {
				releaseEglContext();
				eglHelper.finish();
			}
		}
	}

	private boolean isExited() {
		synchronized (manager) {
			return exited;
		}
	}

	private Runnable pollEvent() {
		synchronized (this) {
			Runnable event = null;
			if (eventQueue.size() > 0) {
				event = eventQueue.remove(0);
			}
			return event;
		}
	}

	/**
	 * Its methods lock the same monitor that renderLoop waits on. owner is a single slot on the
	 * outer thread, and acquireOwner succeeds when that slot is free or already held.
	 */
	private class ThreadManager {
		GLThread glThread = GLThread.this;

		public synchronized void threadExited(GLThread thread) {
			thread.exited = true;
			if (glThread.owner == thread) {
				glThread.owner = null;
			}
			notifyAll();
		}

		public synchronized boolean acquireOwner(GLThread thread) {
			if (glThread.owner == thread || glThread.owner == null) {
				glThread.owner = thread;
				notifyAll();
				return true;
			}
			return false;
		}

		public synchronized void releaseOwner(GLThread thread) {
			if (glThread.owner == thread) {
				glThread.owner = null;
			}
			notifyAll();
		}
	}

	/**
	 * Blocks the caller until the render thread has dropped the context and set surfaceReady, or
	 * has died or exited; an interrupt is re-flagged and waiting continues.
	 */
	public void releaseSurface() {
		synchronized (manager) {
			hasSurface = false;
			manager.notifyAll();
			while ((!surfaceReady) && (isAlive()) && (!exited)) {
				try {
					manager.wait();
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
			}
		}
	}

	public void setSize(int w, int h) {
		synchronized (manager) {
			width = w;
			height = h;
			sizeChanged = true;
			manager.notifyAll();
		}
	}

	public void setSurface(SurfaceHolder surface) {
		surfaceHolder = surface;

		synchronized (manager) {
			hasSurface = true;
			manager.notifyAll();
		}
	}

	public void pause() {
		synchronized (manager) {
			paused = true;
			manager.notifyAll();
		}
	}

	public void resume() {
		synchronized (manager) {
			paused = false;
			// Forces one frame after resuming, even when renderMode is not 1.
			renderPending = true;
			manager.notifyAll();
		}
	}

	/**
	 * join blocks until run returns, so calling this from the render thread itself would wait
	 * forever.
	 */
	public void requestExit() {
		synchronized (manager) {
			exited = true;
			manager.notifyAll();
		}
		try {
			join();
		} catch (InterruptedException ex) {
			Thread.currentThread().interrupt();
		}
	}

	@Override
	public void run() {
		setName("GLThread " + getId());
		try {
			renderLoop();
		} catch (InterruptedException e) {
			return;
		} finally {
			// Marks the thread exited and frees the context slot even when renderLoop throws.
			manager.threadExited(this);
		}
	}
}
