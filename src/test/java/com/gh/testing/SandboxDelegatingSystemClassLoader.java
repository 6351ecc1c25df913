package com.gh.testing;

/**
 * The test JVM's system class loader (-Djava.system.class.loader, pom.xml). Robolectric can't load
 * dex, so the host's DexClassLoader(apk, dir, null, ClassLoader.getSystemClassLoader()) finds the
 * plugin's classes through its parent: called from a thread whose context class loader is a
 * Robolectric sandbox, this loads through that sandbox, so the plugin classes are the sandbox's own.
 */
public final class SandboxDelegatingSystemClassLoader extends ClassLoader {
	static {
		// Lets loads of different class names run at once. This call only has effect from a static
		// initializer, before any instance exists.
		ClassLoader.registerAsParallelCapable();
	}

	/**
	 * Set while the sandbox loads for us. If the sandbox asks its parent, this loader, for a
	 * class, that request takes the normal path instead of going back to the sandbox without end.
	 */
	private static final ThreadLocal<Boolean> BUSY = ThreadLocal.withInitial(() -> Boolean.FALSE);

	public SandboxDelegatingSystemClassLoader(ClassLoader parent) {
		super(parent);
	}

	@Override
	protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
		ClassLoader ctx = Thread.currentThread().getContextClassLoader();
		// A thread with no sandbox context, such as the JVM's own start, loads as a plain system
		// loader.
		if (ctx != null && ctx != this && !BUSY.get() && isSandbox(ctx)) {
			BUSY.set(Boolean.TRUE);
			try {
				return ctx.loadClass(name);
			} catch (ClassNotFoundException e) {
				// not a sandbox class: the normal path below
			} finally {
				BUSY.set(Boolean.FALSE);
			}
		}
		return super.loadClass(name, resolve);
	}

	/**
	 * Matches by class name, subclasses included, so this loader never has to load Robolectric's
	 * classes itself.
	 */
	private static boolean isSandbox(ClassLoader loader) {
		for (Class<?> c = loader.getClass(); c != null; c = c.getSuperclass()) {
			if (c.getName().equals("org.robolectric.internal.bytecode.SandboxClassLoader")) {
				return true;
			}
		}
		return false;
	}
}
