/*
 * Implements Loader, which declares no members, so this class adds no behavior.
 */
package com.velnorix.utils.loader

class LoaderImpl : Loader {
}
