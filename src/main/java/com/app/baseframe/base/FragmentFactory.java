/*
 * One process-wide factory, made on first request, builds fragments by reflection and, when asked,
 * keeps one instance per class in a map for later calls.
 */
package com.app.baseframe.base;

import java.util.HashMap;
import java.util.Map;

/**
 * Makes fragments from their class; with cache set, the same instance is handed out again for the
 * same class.
 */
public class FragmentFactory {

    private static FragmentFactory fragmentFactory;

    private final Map<Class<?>, BaseFragment> cache = new HashMap<>();

    public static synchronized FragmentFactory getFragmentFactory() {
        if (fragmentFactory == null) {
            fragmentFactory = new FragmentFactory();
        }
        return fragmentFactory;
    }

    public BaseFragment getFragment(Class<?> clazz, boolean useCache) {
        if (useCache && cache.containsKey(clazz)) {
            return cache.get(clazz);
        }
        BaseFragment fragment;
        try {
            // Needs a public no-argument constructor; a class that is not a BaseFragment fails the
            // cast, which the catch also turns into IllegalArgumentException.
            fragment = (BaseFragment) clazz.newInstance();
        } catch (Exception e) {
            throw new IllegalArgumentException("cannot create " + clazz.getName(), e);
        }
        if (useCache) {
            cache.put(clazz, fragment);
        }
        return fragment;
    }
}
