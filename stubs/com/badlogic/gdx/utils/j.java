package com.badlogic.gdx.utils;

/**
 * Stand-in for the libGDX fork's renamed Disposable: libGDX's {@link Disposable}, for the marker
 * interfaces that extend it.
 */
public interface j extends Disposable {
}
