/*
 * Immutable insertion-ordered set: a hash map stores, for each element, a SetNode linking it to
 * its previous and next elements, while first and last anchor the chain. add and remove return a
 * new set built over the map returned by put or remove, and iteration follows the links from
 * first.
 */
package persistent

import counter.EmptyNode
import immutable.PersistentSet
import app.trie.PersistentHashMap

internal class PersistentOrderedSet<E>(
    private val first: Any?,
    private val last: Any?,
    private val hashMap: PersistentHashMap<E, SetNode>
) : AbstractSet<E>(), PersistentSet<E> {
    override val size: Int
        get() = hashMap.size

    override fun add(element: E): PersistentSet<E> {
        // A duplicate returns this same set, so the element keeps its original position.
        if (hashMap.containsKey(element)) {
            return this
        }
        // The first element is both first and last of the new chain.
        if (isEmpty()) {
            return PersistentOrderedSet(
                first = element,
                last = element,
                hashMap = hashMap.put(element, SetNode())
            )
        }
        // link the current last element to the new one, which becomes the last
        @Suppress("UNCHECKED_CAST")
        val lastNode = hashMap[last as E]!!
        // For {a, b} plus c, b's node is replaced with one whose next is c, c gets a node built
        // with b, and c becomes last.
        return PersistentOrderedSet<E>(
            first = first,
            last = element,
            hashMap = hashMap.put(last, lastNode.withNext(element)).put(element, SetNode(last))
        )
    }

    override fun contains(element: E): Boolean = hashMap.containsKey(element)

    override fun iterator(): Iterator<E> = OrderedSetIterator(first, hashMap)

    /**
     * For {a, b, c} minus b, a's next becomes c and c's previous becomes a. Removing a instead
     * makes b the new first. An absent element returns this set.
     */
    override fun remove(element: E): PersistentSet<E> {
        val elementNode = hashMap[element] ?: return this
        var updatedMap = hashMap.remove(element)
        // bridge the neighbours of the removed element
        if (elementNode.hasPrevious) {
            @Suppress("UNCHECKED_CAST")
            val prevElement = updatedMap[elementNode.previous as E]!!
            updatedMap = updatedMap.put(elementNode.previous, prevElement.withNext(elementNode.next))
        }
        if (elementNode.hasNext) {
            @Suppress("UNCHECKED_CAST")
            val nextElement = updatedMap[elementNode.next as E]!!
            updatedMap = updatedMap.put(elementNode.next, nextElement.withPrevious(elementNode.previous))
        }
        return PersistentOrderedSet(
            first = if (!elementNode.hasPrevious) elementNode.next else first,
            last = if (!elementNode.hasNext) elementNode.previous else last,
            hashMap = updatedMap
        )
    }

    companion object {
        /**
         * EmptyNode fills first and last while the set has no elements; the single shared empty
         * instance is cast to any element type.
         */
        private val EMPTY = PersistentOrderedSet<Any?>(EmptyNode, EmptyNode, PersistentHashMap.emptyOf())
        @Suppress("UNCHECKED_CAST")
        fun <E> empty(): PersistentSet<E> = EMPTY as PersistentOrderedSet<E>
    }
}
