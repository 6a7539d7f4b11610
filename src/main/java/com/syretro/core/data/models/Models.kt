package com.syretro.core.data.models

/** A dining table as the staff backend lists it, with its running order's total and item count. */
data class Table(
    val id: Int,
    val table_number: String,
    val capacity: Int = 0,
    val status: String = "available",
    val section: String? = null,
    val active_order_total: Double = 0.0,
    val active_items_count: Int = 0
)

data class Menu(
    val id: Int,
    val name: String,
    val category: String? = null,
    val full_price: Double = 0.0,
    val dietary_type: String? = null,
    val variants: List<MenuVariant> = emptyList(),
    val modifier_groups: List<ModifierGroup> = emptyList()
)

data class MenuVariant(
    val id: Int,
    val name: String,
    val price: Double
)

data class ModifierGroup(
    val id: Int,
    val name: String,
    val modifiers: List<ModifierOption> = emptyList(),
    val is_required: Boolean = false,
    val min_selections: Int = 0,
    val max_selections: Int = 0
)

data class ModifierOption(
    val id: Int,
    val name: String,
    val price: Double = 0.0,
    val is_default: Boolean = false,
    val modifier_group_id: Int? = null
)

/** One line of the current round: the unit price is the variant's (else the dish's) plus its options. */
data class CartItem(
    val menu: Menu,
    val variant: MenuVariant? = null,
    val selectedModifiers: List<ModifierOption> = emptyList(),
    val quantity: Int = 1,
    val specialInstructions: String? = null
) {
    val unitPrice: Double get() = (variant?.price ?: menu.full_price) + selectedModifiers.sumOf { it.price }
    val totalPrice: Double get() = unitPrice * quantity
}

/** A table's running order on the backend; each submitted round adds its lines. */
data class Order(
    val id: Int,
    val invoice_no: String,
    val table_id: Int? = null,
    val status: String = "open",
    val total_amount: Double = 0.0,
    val items: List<OrderItem> = emptyList()
)

data class OrderItem(
    val menu_id: Int,
    val name: String,
    val variant_id: Int? = null,
    val modifier_ids: List<Int> = emptyList(),
    val quantity: Int,
    val unit_price: Double,
    val notes: String? = null
)
