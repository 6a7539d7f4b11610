// Stand-in for the restaurant staff backend, which can't be had here: the stub's data classes,
// its JSON wire shapes and the loader for staff-seed.json.
package com.syretro.stub

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.File
import java.io.InputStreamReader

// ---- Read-back snapshots handed to tests and the launcher (immutable copies of the stub's state) ----

data class StubTable(
    val id: Int,
    val tableNumber: String,
    val capacity: Int,
    val status: String,
    val section: String,
    val orderId: Int?,
    val activeOrderTotal: Double,
    val activeItemsCount: Int
)

data class StubOrderItem(
    val menuId: Int,
    val name: String,
    val variantId: Int?,
    val modifierIds: List<Int>,
    val quantity: Int,
    val unitPrice: Double,
    val notes: String?
) {
    val lineTotal: Double get() = unitPrice * quantity
}

data class StubOrder(
    val id: Int,
    val invoiceNo: String,
    val tableId: Int?,
    /** "open", "settled", or "merged" (its items were folded into [mergedIntoOrderId]). */
    val status: String,
    val items: List<StubOrderItem>,
    val discountAmount: Double,
    val totalAmount: Double,
    val orderMode: String,
    val customerName: String,
    val customerPhone: String,
    val deliveryAddress: String,
    val kitchenNote: String,
    val paymentStatus: String,
    val paymentMethod: String?,
    val tipAmount: Double,
    val transferReason: String?,
    val mergedIntoOrderId: Int?,
    val ready: Boolean,
    val createdAt: Long
) {
    val itemsCount: Int get() = items.sumOf { it.quantity }
}

data class StubPrintLine(val name: String, val quantity: Int, val amount: Double, val notes: String?)

data class StubPrintJob(
    /** "kot" or "bill". */
    val kind: String,
    val tableId: Int?,
    val tableNumber: String?,
    val lines: List<StubPrintLine>,
    val total: Double,
    val note: String,
    val printedAt: Long
)

data class StubNotification(
    val id: String,
    val title: String,
    val description: String,
    val category: String,
    val createdAt: Long,
    val isUnread: Boolean
)

// ---- Wire shapes: property names are the JSON field names the app's Gson models use ----

internal data class MenuDto(
    val id: Int,
    val name: String,
    val category: String,
    val full_price: Double,
    val dietary_type: String,
    val variants: List<VariantDto>,
    val modifier_groups: List<GroupDto>
)

internal data class VariantDto(val id: Int, val name: String, val price: Double)

internal data class GroupDto(
    val id: Int,
    val name: String,
    val modifiers: List<OptionDto>,
    val is_required: Boolean,
    val min_selections: Int,
    val max_selections: Int
)

internal data class OptionDto(
    val id: Int,
    val name: String,
    val price: Double,
    val is_default: Boolean,
    val modifier_group_id: Int
)

internal data class TableDto(
    val id: Int,
    val table_number: String,
    val capacity: Int,
    val status: String,
    val section: String,
    val active_order_total: Double,
    val active_items_count: Int
)

internal data class OrderItemDto(
    val menu_id: Int,
    val name: String,
    val variant_id: Int?,
    val modifier_ids: List<Int>,
    val quantity: Int,
    val unit_price: Double,
    val notes: String?
)

internal data class OrderDto(
    val id: Int,
    val invoice_no: String,
    val table_id: Int?,
    val status: String,
    val total_amount: Double,
    val items: List<OrderItemDto>
)

internal data class NotificationDto(
    val id: String,
    val title: String,
    val description: String,
    val category: String,
    val timeAgo: String,
    val isUnread: Boolean
)

internal data class ApiMessage(val message: String)

internal data class LoginResponse(val token: String, val name: String)

/** A request the stub refuses: answered with [status] and ApiMessage{message}. */
internal class ApiError(val status: Int, message: String) : RuntimeException(message)

// ---- Seed ----

internal data class StaffMember(val username: String, val password: String, val name: String)

internal data class SeedTable(val id: Int, val tableNumber: String, val capacity: Int, val status: String, val section: String)

internal data class SeedOrderItem(val menuId: Int, val variantId: Int?, val modifierIds: List<Int>, val quantity: Int, val notes: String?)

internal data class SeedOrder(val tableId: Int, val orderMode: String, val items: List<SeedOrderItem>)

internal data class SeedNotification(
    val title: String,
    val description: String,
    val category: String,
    val minutesAgo: Long,
    val isUnread: Boolean
)

internal class Seed(
    val staff: List<StaffMember>,
    val tables: List<SeedTable>,
    val menu: List<MenuDto>,
    val orders: List<SeedOrder>,
    val notifications: List<SeedNotification>
) {
    companion object {
        private const val RESOURCE = "/staff-seed.json"
        private const val FALLBACK_FILE = "stubs/staff-seed.json"

        /** Reads the class-path resource /staff-seed.json, else the file stubs/staff-seed.json under the working dir. */
        fun load(): Seed {
            val text = Seed::class.java.getResourceAsStream(RESOURCE)?.use { InputStreamReader(it, Charsets.UTF_8).readText() }
                ?: File(FALLBACK_FILE).takeIf { it.isFile }?.readText(Charsets.UTF_8)
                ?: error("Seed not found: neither resource $RESOURCE nor file ${File(FALLBACK_FILE).absolutePath}")
            return parse(JsonParser.parseString(text).asJsonObject)
        }

        private fun parse(root: JsonObject): Seed = Seed(
            staff = root.objects("staff").map {
                StaffMember(it.str("username"), it.str("password"), it.str("name"))
            },
            tables = root.objects("tables").map {
                SeedTable(it.int("id"), it.str("table_number"), it.int("capacity"), it.str("status"), it.str("section"))
            },
            menu = root.objects("menu").map { dish ->
                MenuDto(
                    id = dish.int("id"),
                    name = dish.str("name"),
                    category = dish.str("category"),
                    full_price = dish.dbl("full_price"),
                    dietary_type = dish.str("dietary_type"),
                    variants = dish.objects("variants").map { VariantDto(it.int("id"), it.str("name"), it.dbl("price")) },
                    modifier_groups = dish.objects("modifier_groups").map { group ->
                        val groupId = group.int("id")
                        GroupDto(
                            id = groupId,
                            name = group.str("name"),
                            modifiers = group.objects("modifiers").map {
                                OptionDto(it.int("id"), it.str("name"), it.dbl("price"), it.bool("is_default"), groupId)
                            },
                            is_required = group.bool("is_required"),
                            min_selections = group.int("min_selections"),
                            max_selections = group.int("max_selections")
                        )
                    }
                )
            },
            orders = root.objects("orders").map { order ->
                SeedOrder(
                    tableId = order.int("table_id"),
                    orderMode = order.strOrNull("order_mode") ?: "dine_in",
                    items = order.objects("items").map {
                        SeedOrderItem(it.int("menu_id"), it.intOrNull("variant_id"), it.ints("modifier_ids"), it.int("quantity"), it.strOrNull("notes"))
                    }
                )
            },
            notifications = root.objects("notifications").map {
                SeedNotification(it.str("title"), it.str("description"), it.str("category"), it.int("minutes_ago").toLong(), it.bool("is_unread"))
            }
        )
    }
}

// ---- Small JSON readers shared by the seed loader and the request handlers ----

private fun JsonObject.field(name: String): JsonElement? = get(name)?.takeUnless { it.isJsonNull }

private inline fun <T> JsonObject.read(name: String, conv: (JsonElement) -> T): T? {
    val e = field(name) ?: return null
    return try {
        conv(e)
    } catch (ex: RuntimeException) {
        throw ApiError(400, "Field '$name' has the wrong type")
    }
}

internal fun JsonObject.strOrNull(name: String): String? = read(name) { if (it.isJsonPrimitive) it.asString else throw IllegalStateException() }
internal fun JsonObject.intOrNull(name: String): Int? = read(name) { it.asInt }
internal fun JsonObject.dblOrNull(name: String): Double? = read(name) { it.asDouble }
internal fun JsonObject.boolOrNull(name: String): Boolean? = read(name) { it.asBoolean }

internal fun JsonObject.str(name: String): String = strOrNull(name) ?: throw ApiError(400, "Missing field '$name'")
internal fun JsonObject.int(name: String): Int = intOrNull(name) ?: throw ApiError(400, "Missing field '$name'")
internal fun JsonObject.dbl(name: String): Double = dblOrNull(name) ?: throw ApiError(400, "Missing field '$name'")
internal fun JsonObject.bool(name: String): Boolean = boolOrNull(name) ?: false

internal fun JsonObject.array(name: String): JsonArray = read(name) { it.asJsonArray } ?: JsonArray()
internal fun JsonObject.objects(name: String): List<JsonObject> =
    array(name).map { if (it.isJsonObject) it.asJsonObject else throw ApiError(400, "Field '$name' must hold objects") }
internal fun JsonObject.ints(name: String): List<Int> =
    array(name).map { e -> try { e.asInt } catch (ex: RuntimeException) { throw ApiError(400, "Field '$name' must hold numbers") } }
