/*
 * Empty final class with no fields, methods or constructor of its own.
 */
package com.zalvedor;

public final class Placeholder
{
}
