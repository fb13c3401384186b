/*
 * Array helpers for a flat buffer of key and value slots, with optional node slots. Each helper
 * returns a new array built with copyInto instead of changing the receiver. The public functions
 * only delegate to the private builders below. bitIndex takes five bits of a hash starting at the
 * given shift, so its result is always in 0..31.
 */
package app.trie

fun <K, V> Array<Any?>.insertPair(i: Int, k: K, v: V): Array<Any?> =
    insertPairCopy(i, k, v)

fun Array<Any?>.removePair(i: Int): Array<Any?> =
    removePairCopy(i)

fun Array<Any?>.removeElement(i: Int): Array<Any?> =
    removeElementCopy(i)

fun Array<Any?>.replacePairWithNode(
    dataIdx: Int, nodeIdx: Int, node: CalendarView<*, *>
): Array<Any?> = buildNodeReplacement(dataIdx, nodeIdx, node)

fun <K, V> Array<Any?>.insertPairAt(
    dataPos: Int, destPos: Int, k: K, v: V
): Array<Any?> = insertPairInPlace(dataPos, destPos, k, v)

// ================================
// Copy Implementations
// ================================

private fun <K, V> Array<Any?>.insertPairCopy(
    posIdx: Int, k: K, v: V
): Array<Any?> {
    // Example: [a0,a1,a2,a3] with posIdx 2 gives [a0,a1,k,v,a2,a3].
    val newArray = arrayOfNulls<Any?>(size + 2)
    this.copyInto(newArray, endIndex = posIdx)
    this.copyInto(newArray, destinationOffset = posIdx + 2, startIndex = posIdx)
    newArray[posIdx] = k
    newArray[posIdx + 1] = v
    return newArray
}

private fun Array<Any?>.removePairCopy(posIdx: Int): Array<Any?> {
    // Example: [a,b,c,d] with posIdx 0 gives [c,d]; posIdx + 2 must not exceed size.
    val newArray = arrayOfNulls<Any?>(size - 2)
    this.copyInto(newArray, endIndex = posIdx)
    this.copyInto(newArray, startIndex = posIdx + 2, destinationOffset = posIdx)
    return newArray
}

private fun Array<Any?>.removeElementCopy(posIdx: Int): Array<Any?> {
    // Shrinks by one slot, the form used when a single node slot is removed rather than a pair.
    val newArray = arrayOfNulls<Any?>(size - 1)
    this.copyInto(newArray, endIndex = posIdx)
    this.copyInto(newArray, startIndex = posIdx + 1, destinationOffset = posIdx)
    return newArray
}

private fun Array<Any?>.buildNodeReplacement(
    dataIdx: Int, nodeIdx: Int, node: CalendarView<*, *>
): Array<Any?> {
    // Two data slots are removed and one node slot is added, so size 6 becomes 5.
    val newVectorLen = size - 2 + 1
    val newArray = arrayOfNulls<Any?>(newVectorLen)
    // Removing the pair ahead of the node shifts the node's position left by two, which requires
    // nodeIdx >= dataIdx + 2.
    val nodeFinalIdx = nodeIdx - 2

    this.copyInto(newArray, endIndex = dataIdx)
    this.copyInto(
        newArray,
        destinationOffset = dataIdx,
        startIndex = dataIdx + 2,
        endIndex = nodeIdx
    )
    // Trace: [k0,v0,k1,v1,n0] with dataIdx 0 and nodeIdx 4 gives [k1,v1,node,n0].
    newArray[nodeFinalIdx] = node
    this.copyInto(
        newArray,
        destinationOffset = nodeFinalIdx + 1,
        startIndex = nodeIdx,
        endIndex = size
    )

    return newArray
}

// ================================
// InPlace Implementations
// ================================

private fun <K, V> Array<Any?>.insertPairInPlace(
    sourcePos: Int,
    destIdx: Int,
    k: K,
    v: V
): Array<Any?> {
    // Net effect: the slot at sourcePos is dropped and k,v are inserted at destIdx, so the array
    // grows by one. Example: [a,b,N,c] with sourcePos 2 and destIdx 0 gives [k,v,a,b,c]. Requires
    // destIdx <= sourcePos.
    val newArray = copyOf(size + 1)

    // The tail after sourcePos moves right by one first, so the next shift cannot overwrite it.
    newArray.copyInto(
        startIndex = sourcePos + 1,
        endIndex = size,
        destination = newArray,
        destinationOffset = sourcePos + 2
    )

    // Slots from destIdx up to sourcePos move right by two, which covers the old sourcePos slot
    // and frees destIdx and destIdx + 1.
    newArray.copyInto(
        startIndex = destIdx,
        endIndex = sourcePos,
        destination = newArray,
        destinationOffset = destIdx + 2
    )

    newArray[destIdx] = k
    newArray[destIdx + 1] = v

    return newArray
}

// ================================
// Bit Operations
// ================================

fun bitIndex(hash: Int, shift: Int): Int = (hash shr shift) and 0x1f
