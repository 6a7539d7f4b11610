// Stand-in for the restaurant staff backend, which can't be had here: a small in-memory HTTP/JSON
// server (JDK HttpServer + Gson) that tests and the launcher start in-process on a free port.
package com.syretro.stub

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.security.SecureRandom
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.max
import kotlin.math.roundToLong

class StaffBackendStub private constructor(
    private val server: HttpServer,
    private val executor: ExecutorService,
    seed: Seed
) {
    val port: Int get() = server.address.port
    val baseUrl: String get() = "http://127.0.0.1:$port/"

    private val gson: Gson = GsonBuilder().serializeNulls().create()
    private val lock = Any()
    private val random = SecureRandom()

    // ---- State, guarded by [lock] ----
    private val staff: List<StaffMember> = seed.staff
    private val menu: List<MenuDto> = seed.menu
    private val menuById: Map<Int, MenuDto> = seed.menu.associateBy { it.id }
    private val tokens = HashMap<String, StaffMember>()
    private val tables = LinkedHashMap<Int, TableRow>()
    private val orders = LinkedHashMap<Int, StubOrder>()
    private val notifications = ArrayList<StubNotification>()
    private val printJobs = ArrayList<StubPrintJob>()
    private var nextOrderId = 1
    private var nextInvoice = 1001
    private var nextNotificationId = 1

    private data class TableRow(
        val id: Int,
        val tableNumber: String,
        val capacity: Int,
        val section: String,
        val status: String,
        val orderId: Int?
    )

    private data class Route(val method: String, val pattern: Regex, val auth: Boolean, val handle: (MatchResult, JsonObject?) -> Pair<Int, Any>)

    private val routes: List<Route> = listOf(
        Route("POST", Regex("api/staff/login"), false) { _, body -> login(body) },
        Route("GET", Regex("api/staff/tables"), true) { _, _ -> 200 to synchronized(lock) { tables.values.map { tableDto(it) } } },
        Route("GET", Regex("api/staff/notifications"), true) { _, _ -> 200 to notificationDtos() },
        Route("POST", Regex("api/staff/tables/transfer"), true) { _, body -> transfer(body!!) },
        Route("POST", Regex("api/staff/tables/merge"), true) { _, body -> merge(body!!) },
        Route("GET", Regex("api/staff/menu"), true) { _, _ -> 200 to menu },
        Route("GET", Regex("api/staff/tables/(-?\\d{1,9})/order"), true) { m, _ -> tableOrder(m.groupValues[1].toInt()) },
        Route("POST", Regex("api/staff/orders"), true) { _, body -> submitOrder(body!!) },
        Route("POST", Regex("api/staff/orders/settle"), true) { _, body -> settle(body!!) },
        Route("POST", Regex("api/staff/print/(kot|bill)"), true) { m, body -> print(m.groupValues[1], body!!) }
    )

    init {
        val now = System.currentTimeMillis()
        seed.tables.forEach { tables[it.id] = TableRow(it.id, it.tableNumber, it.capacity, it.section, it.status, null) }
        seed.orders.forEach { o ->
            val table = tables[o.tableId] ?: error("Seed order for unknown table ${o.tableId}")
            val items = o.items.map { seedItem(it) }
            val order = newOrder(o.tableId, o.orderMode, now).copy(items = items)
            orders[order.id] = withTotal(order)
            tables[table.id] = table.copy(status = "occupied", orderId = order.id)
        }
        seed.notifications.forEach {
            notifications += StubNotification(
                "n${nextNotificationId++}", it.title, it.description, it.category, now - it.minutesAgo * 60_000, it.isUnread
            )
        }
        server.createContext("/") { exchange -> serve(exchange) }
        server.executor = executor
        server.start()
    }

    fun stop() {
        server.stop(0)
        executor.shutdownNow()
    }

    // ---- Read-back and kitchen-display side, thread-safe ----

    fun table(id: Int): StubTable? = synchronized(lock) {
        tables[id]?.let { row ->
            val order = row.orderId?.let { orders[it] }
            StubTable(row.id, row.tableNumber, row.capacity, row.status, row.section, row.orderId,
                order?.totalAmount ?: 0.0, order?.itemsCount ?: 0)
        }
    }

    fun openOrder(tableId: Int): StubOrder? = synchronized(lock) { runningOrder(tableId) }

    fun orders(): List<StubOrder> = synchronized(lock) { orders.values.toList() }

    fun printJobs(): List<StubPrintJob> = synchronized(lock) { printJobs.toList() }

    fun notifications(): List<StubNotification> = synchronized(lock) { newestFirst() }

    /** The kitchen marks an order ready: the order is flagged and an unread KITCHEN "Order Ready" notification appears. */
    fun markOrderReady(orderId: Int) {
        synchronized(lock) {
            val order = orders[orderId] ?: throw IllegalArgumentException("No order $orderId")
            orders[orderId] = order.copy(ready = true)
            val where = order.tableId?.let { tables[it]?.tableNumber }
            val description = if (where != null) "Order ${order.invoiceNo} for $where is ready to serve"
            else "${modeLabel(order.orderMode)} order ${order.invoiceNo} is ready for pickup"
            notify("Order Ready", description, "KITCHEN")
        }
    }

    fun addNotification(title: String, description: String, category: String) {
        synchronized(lock) { notify(title, description, category) }
    }

    // ---- HTTP plumbing ----

    private fun serve(exchange: HttpExchange) {
        val (status, payload) = try {
            dispatch(exchange)
        } catch (e: ApiError) {
            e.status to ApiMessage(e.message ?: "Error")
        } catch (e: Exception) {
            500 to ApiMessage("Internal error: ${e.message}")
        }
        try {
            val bytes = gson.toJson(payload).toByteArray(Charsets.UTF_8)
            exchange.responseHeaders.set("Content-Type", "application/json; charset=utf-8")
            exchange.sendResponseHeaders(status, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        } finally {
            exchange.close()
        }
    }

    private fun dispatch(exchange: HttpExchange): Pair<Int, Any> {
        val path = exchange.requestURI.path.trim('/')
        var match: MatchResult? = null
        val route = routes.firstOrNull { r ->
            r.method == exchange.requestMethod && r.pattern.matchEntire(path)?.also { match = it } != null
        } ?: throw ApiError(404, "Not found: ${exchange.requestMethod} /$path")
        if (route.auth) requireToken(exchange.requestHeaders.getFirst("Authorization"))
        val body = if (route.method == "POST") readJson(exchange) else null
        return route.handle(match!!, body)
    }

    private fun requireToken(header: String?) {
        val token = header?.trim()?.takeIf { it.startsWith("Bearer ", ignoreCase = true) }?.substring(7)?.trim()
        val known = token != null && synchronized(lock) { tokens.containsKey(token) }
        if (!known) throw ApiError(401, "Unauthorized")
    }

    private fun readJson(exchange: HttpExchange): JsonObject {
        val text = exchange.requestBody.use { it.readBytes() }.toString(Charsets.UTF_8)
        if (text.isBlank()) throw ApiError(400, "Missing request body")
        val element = try {
            JsonParser.parseString(text)
        } catch (e: JsonParseException) {
            throw ApiError(400, "Malformed JSON")
        }
        if (!element.isJsonObject) throw ApiError(400, "Expected a JSON object")
        return element.asJsonObject
    }

    // ---- Endpoints ----

    private fun login(body: JsonObject?): Pair<Int, Any> {
        val username = body?.strOrNull("username")?.trim() ?: ""
        val password = body?.strOrNull("password") ?: ""
        val member = staff.firstOrNull { it.username == username && it.password == password }
            ?: throw ApiError(401, "Invalid username or password")
        val bytes = ByteArray(24).also { random.nextBytes(it) }
        val token = bytes.joinToString("") { "%02x".format(it) }
        synchronized(lock) { tokens[token] = member }
        return 200 to LoginResponse(token, member.name)
    }

    private fun tableOrder(tableId: Int): Pair<Int, Any> = synchronized(lock) {
        val table = tables[tableId] ?: throw ApiError(404, "Table $tableId not found")
        val order = runningOrder(tableId) ?: throw ApiError(404, "No running order for ${table.tableNumber}")
        200 to orderDto(order)
    }

    private fun transfer(body: JsonObject): Pair<Int, Any> {
        val sourceId = body.int("sourceTableId")
        val targetId = body.int("targetTableId")
        val reason = body.strOrNull("reason") ?: ""
        synchronized(lock) {
            val source = tables[sourceId] ?: throw ApiError(404, "Table $sourceId not found")
            val target = tables[targetId] ?: throw ApiError(404, "Table $targetId not found")
            if (sourceId == targetId) throw ApiError(400, "Source and target are the same table")
            val order = runningOrder(sourceId) ?: throw ApiError(400, "${source.tableNumber} has no running order")
            if (runningOrder(targetId) != null) throw ApiError(400, "${target.tableNumber} already has a running order")
            orders[order.id] = order.copy(tableId = targetId, transferReason = reason)
            tables[targetId] = target.copy(status = source.status, orderId = order.id)
            tables[sourceId] = source.copy(status = "available", orderId = null)
            return 200 to ApiMessage("Moved ${order.invoiceNo} from ${source.tableNumber} to ${target.tableNumber}")
        }
    }

    private fun merge(body: JsonObject): Pair<Int, Any> {
        val primaryId = body.int("primaryTableId")
        val secondaryId = body.int("secondaryTableId")
        synchronized(lock) {
            val primary = tables[primaryId] ?: throw ApiError(404, "Table $primaryId not found")
            val secondary = tables[secondaryId] ?: throw ApiError(404, "Table $secondaryId not found")
            if (primaryId == secondaryId) throw ApiError(400, "Cannot merge a table into itself")
            val from = runningOrder(secondaryId) ?: throw ApiError(400, "${secondary.tableNumber} has no running order")
            val into = runningOrder(primaryId) ?: newOrder(primaryId, from.orderMode, System.currentTimeMillis())
            val merged = withTotal(into.copy(items = into.items + from.items, discountAmount = into.discountAmount + from.discountAmount))
            orders[merged.id] = merged
            orders[from.id] = from.copy(status = "merged", mergedIntoOrderId = merged.id)
            tables[primaryId] = primary.copy(status = "occupied", orderId = merged.id)
            tables[secondaryId] = secondary.copy(status = "available", orderId = null)
            return 200 to ApiMessage("Merged ${secondary.tableNumber} into ${primary.tableNumber} (${merged.invoiceNo})")
        }
    }

    private fun submitOrder(body: JsonObject): Pair<Int, Any> {
        val tableId = body.intOrNull("table_id")?.takeIf { it > 0 }
        val items = body.objects("items").map { item ->
            val menuId = item.int("menu_id")
            val dish = menuById[menuId] ?: throw ApiError(400, "Unknown menu item $menuId")
            val quantity = item.int("quantity")
            if (quantity < 1) throw ApiError(400, "Quantity of ${dish.name} must be at least 1")
            val unitPrice = item.dbl("unit_price")
            if (unitPrice < 0) throw ApiError(400, "Price of ${dish.name} cannot be negative")
            StubOrderItem(
                menuId = menuId,
                name = item.strOrNull("name")?.takeIf { it.isNotBlank() } ?: dish.name,
                variantId = item.intOrNull("variant_id"),
                modifierIds = item.ints("modifier_ids"),
                quantity = quantity,
                unitPrice = unitPrice,
                notes = item.strOrNull("notes")
            )
        }
        if (items.isEmpty()) throw ApiError(400, "Order is empty")
        val mode = body.strOrNull("order_mode")?.takeIf { it.isNotBlank() } ?: if (tableId != null) "dine_in" else "takeaway"
        val discount = max(0.0, body.dblOrNull("discount_amount") ?: 0.0)
        val customerName = body.strOrNull("customer_name") ?: ""
        val customerPhone = body.strOrNull("customer_phone") ?: ""
        val address = body.strOrNull("delivery_address") ?: ""
        val kitchenNote = body.strOrNull("kitchen_note") ?: ""
        val paymentStatus = body.strOrNull("payment_status") ?: ""
        val count = items.sumOf { it.quantity }
        // The round's discount comes off that round's own lines only, so the total never drops below 0.
        val roundDiscount = minOf(discount, items.sumOf { it.unitPrice * it.quantity })

        synchronized(lock) {
            val now = System.currentTimeMillis()
            val table = tableId?.let { tables[it] ?: throw ApiError(404, "Table $it not found") }
            val base = table?.let { runningOrder(it.id) } ?: newOrder(tableId, mode, now)
            val order = withTotal(
                base.copy(
                    items = base.items + items,
                    discountAmount = round2(base.discountAmount + roundDiscount),
                    orderMode = mode,
                    customerName = customerName.ifBlank { base.customerName },
                    customerPhone = customerPhone.ifBlank { base.customerPhone },
                    deliveryAddress = address.ifBlank { base.deliveryAddress },
                    kitchenNote = kitchenNote.ifBlank { base.kitchenNote },
                    paymentStatus = paymentStatus.ifBlank { base.paymentStatus },
                    ready = false
                )
            )
            orders[order.id] = order
            val itemsText = "$count item${if (count == 1) "" else "s"}"
            val description = if (table != null) {
                tables[table.id] = table.copy(status = "occupied", orderId = order.id)
                "${table.tableNumber}: $itemsText sent to kitchen (${order.invoiceNo})"
            } else {
                "${modeLabel(mode)} order ${order.invoiceNo}: $itemsText sent to kitchen"
            }
            notify("New Order", description, "FRONT OF HOUSE")
            return 200 to orderDto(order)
        }
    }

    private fun settle(body: JsonObject): Pair<Int, Any> {
        val tableId = body.intOrNull("table_id")
        val orderId = body.intOrNull("order_id")
        val method = body.strOrNull("payment_method")?.trim() ?: ""
        val tip = body.dblOrNull("tip_amount") ?: 0.0
        if (method.isEmpty()) throw ApiError(400, "Payment method is required")
        if (tip < 0) throw ApiError(400, "Tip cannot be negative")
        synchronized(lock) {
            val order = orderId?.let { id -> orders[id]?.takeIf { it.status == "open" } }
                ?: tableId?.let { runningOrder(it) }
                ?: throw ApiError(404, "No open order to settle")
            val settled = order.copy(status = "settled", paymentStatus = "paid", paymentMethod = method, tipAmount = round2(tip))
            orders[order.id] = settled
            order.tableId?.let { tid ->
                tables[tid]?.takeIf { it.orderId == order.id }?.let { tables[tid] = it.copy(status = "available", orderId = null) }
            }
            return 200 to orderDto(settled)
        }
    }

    private fun print(kind: String, body: JsonObject): Pair<Int, Any> {
        val lines = body.objects("lines").map {
            StubPrintLine(it.str("name"), it.int("quantity"), it.dbl("amount"), it.strOrNull("notes"))
        }
        if (lines.isEmpty()) throw ApiError(400, "Nothing to print")
        val job = StubPrintJob(
            kind = kind,
            tableId = body.intOrNull("table_id"),
            tableNumber = body.strOrNull("table_number"),
            lines = lines,
            total = body.dblOrNull("total") ?: 0.0,
            note = body.strOrNull("note") ?: "",
            printedAt = System.currentTimeMillis()
        )
        synchronized(lock) { printJobs += job }
        return 200 to ApiMessage(if (kind == "kot") "KOT sent to the kitchen printer" else "Bill sent to the cashier printer")
    }

    // ---- Helpers; callers hold [lock] where state is touched ----

    private fun runningOrder(tableId: Int): StubOrder? =
        tables[tableId]?.orderId?.let { orders[it] }?.takeIf { it.status == "open" }

    private fun newOrder(tableId: Int?, mode: String, now: Long): StubOrder = StubOrder(
        id = nextOrderId++, invoiceNo = "INV-${nextInvoice++}", tableId = tableId, status = "open", items = emptyList(),
        discountAmount = 0.0, totalAmount = 0.0, orderMode = mode, customerName = "", customerPhone = "",
        deliveryAddress = "", kitchenNote = "", paymentStatus = "", paymentMethod = null, tipAmount = 0.0,
        transferReason = null, mergedIntoOrderId = null, ready = false, createdAt = now
    )

    /** total = sum(unit price × quantity) − discounts, never below 0. */
    private fun withTotal(order: StubOrder): StubOrder =
        order.copy(totalAmount = round2(max(0.0, order.items.sumOf { it.unitPrice * it.quantity } - order.discountAmount)))

    /** A seed line priced like the app does: the variant's (else the dish's) price plus its options. */
    private fun seedItem(item: SeedOrderItem): StubOrderItem {
        val dish = menuById[item.menuId] ?: error("Seed order names unknown menu item ${item.menuId}")
        val variant = item.variantId?.let { id -> dish.variants.firstOrNull { it.id == id } ?: error("Unknown variant $id") }
        val options = item.modifierIds.map { id ->
            dish.modifier_groups.flatMap { it.modifiers }.firstOrNull { it.id == id } ?: error("Unknown option $id")
        }
        val name = if (variant != null) "${dish.name} (${variant.name})" else dish.name
        val unitPrice = (variant?.price ?: dish.full_price) + options.sumOf { it.price }
        return StubOrderItem(dish.id, name, variant?.id, item.modifierIds, item.quantity, unitPrice, item.notes)
    }

    private fun notify(title: String, description: String, category: String) {
        notifications += StubNotification("n${nextNotificationId++}", title, description, category, System.currentTimeMillis(), true)
    }

    private fun newestFirst(): List<StubNotification> =
        notifications.withIndex().sortedWith(compareByDescending<IndexedValue<StubNotification>> { it.value.createdAt }
            .thenByDescending { it.index }).map { it.value }

    private fun notificationDtos(): List<NotificationDto> {
        val now = System.currentTimeMillis()
        return synchronized(lock) { newestFirst() }.map {
            NotificationDto(it.id, it.title, it.description, it.category, timeAgo(now - it.createdAt), it.isUnread)
        }
    }

    private fun tableDto(row: TableRow): TableDto {
        val order = row.orderId?.let { orders[it] }?.takeIf { it.status == "open" }
        return TableDto(row.id, row.tableNumber, row.capacity, row.status, row.section,
            order?.totalAmount ?: 0.0, order?.itemsCount ?: 0)
    }

    private fun orderDto(o: StubOrder): OrderDto = OrderDto(
        o.id, o.invoiceNo, o.tableId, o.status, o.totalAmount,
        o.items.map { OrderItemDto(it.menuId, it.name, it.variantId, it.modifierIds, it.quantity, it.unitPrice, it.notes) }
    )

    companion object {
        /** Binds 127.0.0.1 on [port] (0 = a free port) with fresh state from the seed. */
        fun start(port: Int = 0): StaffBackendStub {
            val seed = Seed.load()
            val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
            val counter = AtomicInteger()
            val executor = Executors.newFixedThreadPool(4) { r ->
                Thread(r, "staff-stub-${counter.incrementAndGet()}").apply { isDaemon = true }
            }
            return try {
                StaffBackendStub(server, executor, seed)
            } catch (e: Exception) {
                server.stop(0)
                executor.shutdownNow()
                throw e
            }
        }

        /** Runs the stub alone: port from args[0] or 8080; prints the base URL and serves until killed. */
        @JvmStatic
        fun main(args: Array<String>) {
            val stub = start(args.firstOrNull()?.toInt() ?: 8080)
            val done = CountDownLatch(1)
            Runtime.getRuntime().addShutdownHook(Thread { stub.stop(); done.countDown() })
            println(stub.baseUrl)
            done.await()
        }

        private fun round2(x: Double): Double = (x * 100).roundToLong() / 100.0

        private fun modeLabel(mode: String): String = when (mode.lowercase()) {
            "takeaway" -> "Takeaway"
            "delivery" -> "Delivery"
            "dine_in" -> "Dine-in"
            else -> mode.replace('_', ' ').replaceFirstChar { it.uppercase() }
        }

        internal fun timeAgo(ageMillis: Long): String {
            val minutes = max(0L, ageMillis) / 60_000
            return when {
                minutes < 1 -> "just now"
                minutes < 60 -> "$minutes min ago"
                minutes < 24 * 60 -> "${minutes / 60} h ago"
                else -> "${minutes / (24 * 60)} d ago"
            }
        }
    }
}
