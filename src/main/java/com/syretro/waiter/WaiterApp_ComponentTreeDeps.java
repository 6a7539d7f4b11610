/*
 * Declares an empty final class with no fields, methods or state.
 */
package com.syretro.waiter;

public final class WaiterApp_ComponentTreeDeps {
}
