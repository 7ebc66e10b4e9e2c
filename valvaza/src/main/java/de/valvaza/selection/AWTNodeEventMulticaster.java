/*
 * Combines selection listeners into a binary tree of pairs, so one field can hold any number of
 * them. The static add and remove overloads build or prune the tree, and each listener method
 * forwards the call to the non-null children, first before second. The manager-only methods cast
 * every child to SelectionManagerListener, so they need every leaf to implement it.
 * selectionPerformed filters plain clients by the event's broadcast flag and target, while
 * managers and nested multicasters always receive the event.
 */
package de.valvaza.selection;

import java.util.EventListener;
import java.util.Vector;

public class AWTNodeEventMulticaster implements SelectionManagerListener {

	protected EventListener first;

	protected EventListener second;

	protected AWTNodeEventMulticaster(EventListener first, EventListener second) {
		this.first = first;
		this.second = second;
	}

	/**
	 * Returns the chain without oldl. A direct child match returns the other child. Otherwise both
	 * subtrees are pruned recursively, and if neither changed, this same node is returned, so a
	 * caller can detect "not found" by identity.
	 */
	protected EventListener remove(EventListener oldl) {
		if (oldl == first)
			return second;
		if (oldl == second)
			return first;
		EventListener firstRemaining = removeInternal(first, oldl);
		EventListener secondRemaining = removeInternal(second, oldl);
		if (firstRemaining == first && secondRemaining == second)
			return this;
		return addInternal(firstRemaining, secondRemaining);
	}

	/**
	 * Only two nulls give null; a single listener is still wrapped, for example add(null, l) gives
	 * a node with first null and second l, which is why every dispatch method null-checks both
	 * children.
	 */
	protected static EventListener addInternal(EventListener first,
			EventListener second) {
		if (first == null && second == null)
			return null;
		return new AWTNodeEventMulticaster(first, second);
	}

	/**
	 * Gives null when l is the listener being removed or is already empty. A nested multicaster
	 * prunes itself, and any other listener stays unchanged.
	 */
	protected static EventListener removeInternal(EventListener l,
			EventListener oldl) {
		if (l == oldl || l == null) {
			return null;
		} else if (l instanceof AWTNodeEventMulticaster) {
			return ((AWTNodeEventMulticaster) l).remove(oldl);
		} else {
			return l;
		}
	}

	/**
	 * The typed overloads only cast the result of the internal helpers, so add(null, null) returns
	 * null.
	 */
	public static SelectionClientListener add(SelectionClientListener first,
			SelectionClientListener second) {
		return (SelectionClientListener) addInternal(first, second);
	}

	public static SelectionClientListener remove(SelectionClientListener first,
			SelectionClientListener second) {
		return (SelectionClientListener) removeInternal(first, second);
	}

	public static SelectionManagerListener add(SelectionManagerListener first,
			SelectionManagerListener second) {
		return (SelectionManagerListener) addInternal(first, second);
	}

	public static SelectionManagerListener remove(
			SelectionManagerListener first, SelectionManagerListener second) {
		return (SelectionManagerListener) removeInternal(first, second);
	}

	/**
	 * Each of these bulk commands reaches the leaves depth-first, first subtree before second.
	 */
	public void unselectAll() {
		if (first != null)
			((SelectionManagerListener) first).unselectAll();
		if (second != null)
			((SelectionManagerListener) second).unselectAll();
	}

	public void unmarkAll() {
		if (first != null)
			((SelectionManagerListener) first).unmarkAll();
		if (second != null)
			((SelectionManagerListener) second).unmarkAll();
	}

	public void markAll() {
		if (first != null)
			((SelectionManagerListener) first).markAll();
		if (second != null)
			((SelectionManagerListener) second).markAll();
	}

	public void selectAll() {
		if (first != null)
			((SelectionManagerListener) first).selectAll();
		if (second != null)
			((SelectionManagerListener) second).selectAll();
	}

	public void requestNewSelection(Object src, Object target) {
		if (first != null)
			((SelectionManagerListener) first).requestNewSelection(src, target);
		if (second != null)
			((SelectionManagerListener) second).requestNewSelection(src, target);
	}

	public void requestMark(Object src, Object target) {
		if (first != null)
			((SelectionManagerListener) first).requestMark(src, target);
		if (second != null)
			((SelectionManagerListener) second).requestMark(src, target);
	}

	public void requestAddSelection(Object src, Object target) {
		if (first != null)
			((SelectionManagerListener) first).requestAddSelection(src, target);
		if (second != null)
			((SelectionManagerListener) second).requestAddSelection(src, target);
	}

	public void selectionPerformed(SelectionEvent e) {
		if (first != null)
			internalSelectionPerformed(((SelectionClientListener) first), e);
		if (second != null)
			internalSelectionPerformed(((SelectionClientListener) second), e);
	}

	/**
	 * Managers receive every event. A plain client receives a non-broadcast event only when it is
	 * the event's target by identity: for a non-broadcast event targeting node A, A is called and
	 * a sibling B is not.
	 */
	void internalSelectionPerformed(SelectionClientListener client,
			SelectionEvent e) {
		if (client instanceof SelectionManagerListener) {
			client.selectionPerformed(e);
		} else {
			boolean lBroadcast = e.getBroadcast();
			if (!lBroadcast) {
				if (client == e.getTarget()) {
					client.selectionPerformed(e);
				}
			} else
				client.selectionPerformed(e);
		}
	}

	/**
	 * Every leaf appends to the same vector, so the entries from first come before those from
	 * second.
	 */
	public void getSelectedObjects(Vector objs) {
		if (first != null)
			((SelectionClientListener) first).getSelectedObjects(objs);
		if (second != null)
			((SelectionClientListener) second).getSelectedObjects(objs);
	}

}
