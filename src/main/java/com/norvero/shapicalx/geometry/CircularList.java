/*
 * Doubly linked ring with a movable head: add links the new node just before the old head and
 * makes it the head, so walking next from the head visits newest to oldest. removeHead only moves
 * the head forward; the skipped node stays linked.
 */
package com.norvero.shapicalx.geometry;

public class CircularList<T> {
	
	public class Node {
		public T value;
		public Node prev = null;
		public Node next = null;
		
		public Node(T value) {
			this.value = value;
		}
		
		public void unlink() {
			if (prev != null)
				prev.next = next;
			if (next != null)
				next.prev = prev;
			if (head == this)
				head = next;
		}
	}
	
	private Node head = null;
	
	public Node getHead() {
		return head;
	}
	
	public void add(T value) {
		Node n = new Node(value);
		if (head == null) {
			head = n;
			head.next = head;
			head.prev = head;
		} else {
			Node last = head.prev;
			last.next = n;
			n.prev = last;
			n.next = head;
			head.prev = n;
			head = n;
		}
	}
	
	public void removeHead() {
		head = head.next;
	}
	
}
