/*
 * Holds two objects, either of which may be null; equality and hashing go through Objects, so null
 * members compare and hash as values.
 */
package org.jaldavex.fluency.shared.types;

import java.util.Objects;

/**
 * Two objects held together. Pairs are equal when both members are equal.
 */
public class Pair
{
	private Object first;
	private Object second;

	public Pair(Object first, Object second)
	{
		this.first = first;
		this.second = second;
	}

	public Object getFirst()
	{
		return first;
	}

	public Object getSecond()
	{
		return second;
	}

	@Override
	public boolean equals(Object other)
	{
		if(!(other instanceof Pair)) return false;
		Pair o = (Pair)other;
		// Order matters: (a, b) equals (b, a) only when a equals b.
		return Objects.equals(first, o.first) && Objects.equals(second, o.second);
	}

	@Override
	public int hashCode()
	{
		return Objects.hash(first, second);
	}

	@Override
	public String toString()
	{
		return "A pair: " + first + ", " + second;
	}
}
