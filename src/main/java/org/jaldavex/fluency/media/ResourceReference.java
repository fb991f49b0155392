package org.jaldavex.fluency.media;

/**
 * Anchor for resource lookups: images live under images/... relative to this package.
 */
public class ResourceReference
{
}
