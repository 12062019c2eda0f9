/*
 * Declares an empty interface; it has no members for implementers to provide.
 */
package com.velnorix.utils.loader

interface Loader {
}
