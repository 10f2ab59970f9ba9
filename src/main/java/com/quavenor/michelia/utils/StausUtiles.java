/*
 * Declares an empty public class with no fields or methods.
 */
package com.quavenor.michelia.utils;

public class StausUtiles {
}
