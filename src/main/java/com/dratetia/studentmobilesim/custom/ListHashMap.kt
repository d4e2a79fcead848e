/*
 * Keeps values under String keys in a HashMap, while a LinkedList of keys records insertion order.
 * Values can be read by key, read by position, or iterated in insertion order. Every add goes
 * through put, which appends the key and stores the value, so the list and the map change
 * together. Putting an existing key replaces its value but appends the key again, so that key is
 * counted and iterated once per put. size and isEmpty read the list; contains searches the map's
 * values.
 */
package com.dratetia.studentmobilesim.custom

import java.util.AbstractMap
import java.util.HashMap
import java.util.LinkedList

/**
 * 按插入顺序保存的键值集合
 */

class ListHashMap<T> : Collection<T> {

    private val linked = LinkedList<String>()
    private val map = HashMap<String, T>()

    private fun addFirst(k: String, v: T) {
        linked.addFirst(k)
        map[k] = v
    }

    private fun addLast(k: String, v: T) {
        linked.addLast(k)
        map[k] = v
    }

    private fun containsKey(k: String): Boolean {
        return map.containsKey(k)
    }

    private fun removeFirst(): AbstractMap.SimpleEntry<String, T?> {
        val k = linked.removeFirst()
        val t = map.remove(k)
        return AbstractMap.SimpleEntry(k, t)
    }

    private fun removeLast(): AbstractMap.SimpleEntry<String, T?> {
        val k = linked.removeLast()
        val t = map.remove(k)
        return AbstractMap.SimpleEntry(k, t)
    }


    fun clear() {
        map.clear()
        linked.clear()
    }


    override fun iterator(): Iterator<T> {
        return ListMapIterator()
    }

    override val size: Int
        get() = linked.size


    override fun containsAll(elements: Collection<T>): Boolean {
        return false
    }

    fun remove(k: String) {
        map.remove(k)
        // Drops every occurrence of the key from the order list.
        linked.removeAll { it == k }
    }

    override fun isEmpty(): Boolean {
        return linked.isEmpty()
    }

    /**
     * An index past the end yields null. Example: with 3 entries, get(3) returns null.
     */
    fun get(i: Int): T? {
        return when (i > linked.size - 1) {
            true -> null
            false -> map[linked[i]]
        }
    }

    fun get(k: String): T? {
        return map[k]
    }

    fun put(k: String, v: T) {
        addLast(k, v)
    }

    override fun contains(element: T): Boolean {
        return map.containsValue(element)
    }

    /**
     * Returns null both for an index past the end and when the key at that position has no value
     * in the map.
     */
    fun getMap(i: Int): AbstractMap.SimpleEntry<String, T?>? {
        if (i > linked.size - 1) {
            return null
        } else {
            val a = linked[i]
            val b = map[a]
            return when (b == null) {
                true -> null
                false -> AbstractMap.SimpleEntry(a!!, b)
            }
        }
    }

    /**
     * Walks the key list by position and looks up each value in the map. hasNext reads the list
     * size on every call.
     */
    inner class ListMapIterator : Iterator<T> {

        private var index = 0

        override fun hasNext(): Boolean {
            return index < linked.size
        }

        override fun next(): T {
            var temp = map[linked[index]]
            index++
            return temp!!
        }


    }


}
