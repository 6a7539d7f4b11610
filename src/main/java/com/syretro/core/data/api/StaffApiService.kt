/*
 * Declares the Retrofit contract for the staff backend, the request and response bodies it
 * exchanges, and a helper that reads the backend's error text from a failed response. Each
 * endpoint is a suspend function that returns the raw Retrofit Response. Callers check
 * isSuccessful and body() themselves and turn failures into messages through errorMessage. The
 * snake_case property names in the request classes are the JSON field names Gson writes, so
 * renaming them changes what the backend receives.
 */
package com.syretro.core.data.api

import com.syretro.core.data.models.Menu
import com.syretro.core.data.models.Order
import com.syretro.core.data.models.Table
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

/** The restaurant staff backend. Every call but login carries the bearer token login returned. */
interface StaffApiService {
    @POST("api/staff/login")
    suspend fun login(@Body request: LoginRequest): Response<LoginResponse>

    @GET("api/staff/tables")
    suspend fun getTables(): Response<List<Table>>

    @GET("api/staff/notifications")
    suspend fun getNotifications(): Response<List<NotificationDto>>

    @POST("api/staff/tables/transfer")
    suspend fun transferTable(@Body request: TableTransferRequest): Response<ApiMessage>

    @POST("api/staff/tables/merge")
    suspend fun mergeTables(@Body request: TableMergeRequest): Response<ApiMessage>

    @GET("api/staff/menu")
    suspend fun getMenu(): Response<List<Menu>>

    /** 404 when the table has no running order. */
    @GET("api/staff/tables/{tableId}/order")
    suspend fun getTableOrder(@Path("tableId") tableId: Int): Response<Order>

    /**
     * The Order that comes back replaces the repository's running order for the table, but only
     * when its table id matches the active table.
     */
    @POST("api/staff/orders")
    suspend fun submitOrder(@Body request: SubmitOrderRequest): Response<Order>

    @POST("api/staff/orders/settle")
    suspend fun settleOrder(@Body request: SettleRequest): Response<Order>

    /**
     * Both print endpoints take the same PrintRequest; only the path separates a kitchen ticket
     * from a bill.
     */
    @POST("api/staff/print/kot")
    suspend fun printKot(@Body request: PrintRequest): Response<ApiMessage>

    @POST("api/staff/print/bill")
    suspend fun printBill(@Body request: PrintRequest): Response<ApiMessage>
}

data class LoginRequest(val username: String, val password: String)

data class LoginResponse(val token: String, val name: String? = null)

/** The backend's body for errors and plain acknowledgements. */
data class ApiMessage(val message: String)

/**
 * timeAgo arrives as ready-made text, not a timestamp, so it is shown as sent rather than
 * computed.
 */
data class NotificationDto(
    val id: String,
    val title: String,
    val description: String,
    val category: String,
    val timeAgo: String,
    val isUnread: Boolean
)

data class TableTransferRequest(val sourceTableId: Int, val targetTableId: Int, val reason: String)

data class TableMergeRequest(val primaryTableId: Int, val secondaryTableId: Int)

/**
 * unit_price already includes the variant or dish price plus the chosen option prices, as
 * CartItem.unitPrice computes it, and notes is null when the cart line has none.
 */
data class SubmitOrderItem(
    val menu_id: Int,
    val name: String,
    val variant_id: Int?,
    val modifier_ids: List<Int>,
    val quantity: Int,
    val unit_price: Double,
    val notes: String?
)

/**
 * table_id is null for orders not bound to a table, and discount_amount is the resolved money
 * amount, not a percentage.
 */
data class SubmitOrderRequest(
    val table_id: Int?,
    val order_mode: String,
    val customer_name: String,
    val customer_phone: String,
    val delivery_address: String,
    val discount_amount: Double,
    val kitchen_note: String,
    val is_accepting_online: Boolean,
    val payment_status: String,
    val items: List<SubmitOrderItem>
)

/**
 * Both ids are nullable, so a caller can settle by order id, by table id, or pass both.
 */
data class SettleRequest(val table_id: Int?, val order_id: Int?, val payment_method: String, val tip_amount: Double)

data class PrintLine(val name: String, val quantity: Int, val amount: Double, val notes: String?)

/**
 * Each PrintLine amount is the line total (quantity times unit price), and total is the payable
 * amount after discount and tax.
 */
data class PrintRequest(val table_id: Int?, val table_number: String?, val lines: List<PrintLine>, val total: Double, val note: String)

/** The backend's own message for a failed call, else null. */
fun Response<*>.errorMessage(): String? = try {
    /**
     * errorBody().string() reads and closes the body, so this works once per response. A body that
     * is not JSON throws and lands in the catch, giving null.
     */
    errorBody()?.string()?.let { com.google.gson.Gson().fromJson(it, ApiMessage::class.java)?.message }
} catch (e: Exception) {
    null
}
