/*
 * Stand-in for the OpenFeint SDK's delegate: nothing here calls back into it.
 */
package com.openfeint.api;

public interface OpenFeintDelegate {
}
