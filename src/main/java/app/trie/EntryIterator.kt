/*
 * Yields each adjacent key/value slot pair of the inherited buffer as a MapEntry, advancing index
 * by two.
 */
package app.trie

import checks.assert

class EntryIterator<K, out V>(
    private val parentIterator: Observable<K, V>
) : MaterialOpener<K, V, Map.Entry<K, V>>() {

    override operator fun next(): Map.Entry<K, V> {
        assert(hasNext())
        index += 2
        return MapEntry(parentIterator, buffer[index - 2] as K, buffer[index - 1] as V)
    }

}
