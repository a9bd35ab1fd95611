package fr.inria.arles.thinglib.platforms;

/**
 * A wrapper object which encases platform-specific contexts to share between
 * platform-neutral and platform-specific code.
 * 
 */
public class OuterScopeWrapper {
	protected final Object mObj;

	public OuterScopeWrapper(Object obj) {
		mObj = obj;
	}

	public Object getContents() {
		return mObj;
	}
}
