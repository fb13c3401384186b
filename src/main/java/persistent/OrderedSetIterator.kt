/*
 * Walks an insertion-ordered chain by following each element's SetNode.next through the map.
 * hasNext counts the elements returned against the map size instead of checking the link.
 */
package persistent

import java.util.ConcurrentModificationException
import java.util.NoSuchElementException

internal open class OrderedSetIterator<E> constructor(
    private var current: Any?,
    private val map: Map<E, SetNode>
) : Iterator<E> {
    private var index = 0

    private fun ensureHasNext() {
        if (!hasNext()) {
            throw NoSuchElementException()
        }
    }

    override fun hasNext(): Boolean {
        return index < map.size
    }

    @Suppress("UNCHECKED_CAST")
    override fun next(): E {
        ensureHasNext()
        val element = current as E
        // A missing map entry means the element can no longer be found by hash.
        index++
        val node = map[element] ?: throw ConcurrentModificationException(
            "Hash code of an element (" + current + ") has changed " +
                    "after it was added to the persistent set."
        )
        current = node.next
        return element
    }
}
