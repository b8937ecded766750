/*
 * Keeps a set of keys in order of last update, oldest first, as a doubly linked list indexed by a
 * map from key to node. updateAccessOrder or addLast moves a key to the tail, pollFirst takes the
 * oldest from the head, and remove unlinks any key directly through the map. Each of these and the
 * peeks run under one lock, while contains, size and isEmpty read the map without taking it.
 */
package net.mellalor.shaolib.util;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicReference;
import java.util.concurrent.locks.ReentrantLock;

public class ConcurrentAccessOrderQueue<T> {

	private static class Node<T> {
		final T key;
		Node<T> prev;
		Node<T> next;

		Node(T key) {
			this.key = key;
		}
	}

	private final ConcurrentHashMap<T, Node<T>> nodeMap = new ConcurrentHashMap<>();
	private final AtomicReference<Node<T>> head = new AtomicReference<>();
	private final AtomicReference<Node<T>> tail = new AtomicReference<>();
	private final ReentrantLock lock = new ReentrantLock();

	/**
	 * Example: with [a, b, c], updating a unlinks it and relinks it at the tail, giving [b, c, a];
	 * updating a new key d appends it, giving [b, c, a, d].
	 */
	public void updateAccessOrder(T key) {
		lock.lock();
		try {
			var node = nodeMap.get(key);
			if (node != null) {
				removeNode(node); // Remove from current position
			} else {
				node = new Node<>(key);
				nodeMap.put(key, node);
			}
			addToTail(node); // Add to most recently used end
		} finally {
			lock.unlock();
		}
	}

	public void addLast(T key) {
		updateAccessOrder(key);
	}

	public boolean remove(T key) {
		lock.lock();
		try {
			var node = nodeMap.get(key);
			if (node == null) return false;

			removeNode(node);
			nodeMap.remove(key);
			return true;
		} finally {
			lock.unlock();
		}
	}

	// always return the first in the queue.
	public T pollFirst() {
		lock.lock();
		try {
			if (head.get() == null) return null;

			var firstNode = head.get();
			removeNode(firstNode);
			nodeMap.remove(firstNode.key);
			return firstNode.key;
		} finally {
			lock.unlock();
		}
	}

	public T peekFirst() {
		lock.lock();
		try {
			var firstNode = head.get();
			return firstNode != null ? firstNode.key : null;
		} finally {
			lock.unlock();
		}
	}

	public T peekLast() {
		lock.lock();
		try {
			var lastNode = tail.get();
			return lastNode != null ? lastNode.key : null;
		} finally {
			lock.unlock();
		}
	}

	public boolean contains(T key) {
		return nodeMap.containsKey(key);
	}

	/**
	 * The nodes are not unlinked one by one; dropping the map, head and tail leaves no reference
	 * into the old chain.
	 */
	public void clear() {
		lock.lock();
		try {
			nodeMap.clear();
			head.set(null);
			tail.set(null);
		} finally {
			lock.unlock();
		}
	}

	public int size() {
		return nodeMap.size();
	}

	public boolean isEmpty() {
		return nodeMap.isEmpty();
	}

	/**
	 * Requires a node currently linked in this list. Clearing prev and next afterwards matters
	 * because addToTail sets only prev and never resets next.
	 */
	private void removeNode(Node<T> node) {
		// Update previous node's next pointer
		if (node.prev != null) {
			node.prev.next = node.next;
		} else { // Was the head
			head.set(node.next);
		}

		// Update next node's previous pointer
		if (node.next != null) {
			node.next.prev = node.prev;
		} else { // Was the tail
			tail.set(node.prev);
		}

		// Clear the node's pointers
		node.prev = null;
		node.next = null;
	}

	private void addToTail(Node<T> node) {
		var currentTail = tail.get();
		if (currentTail != null) {
			currentTail.next = node;
			node.prev = currentTail;
		} else {
			head.set(node); // Queue was empty
		}
		tail.set(node);
	}

	@Override
	public String toString() {
		var sb = new StringBuilder("[");
		var current = head.get();
		while (current != null) {
			sb.append(current.key);
			if (current.next != null)
				sb.append(", ");
			current = current.next;
		}
		sb.append("]");
		return sb.toString();
	}
}
