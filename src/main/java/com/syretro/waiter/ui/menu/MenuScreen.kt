/*
 * Builds the waiter's menu screen for a table, or for a quick mode when tableId is 0. It reads
 * menu, cart and table-order state from the view model and keeps the search text, category tab,
 * dietary chip, speed-tile flag and customise target as local remembered state. filterMenu narrows
 * the loaded dishes with those filters, and the result fills a grid of MenuItemCard. Card taps go
 * to action objects built from the view model's add and decrement handlers and from
 * itemToCustomize. Once itemToCustomize holds a dish, the customization sheet opens and confirms
 * through the same addToCart instance.
 */
package com.syretro.waiter.ui.menu

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.ScrollableTabRow
import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.syretro.core.data.models.Menu
import com.syretro.core.data.models.Order
import com.syretro.core.ui.theme.GainzGoldDark
import com.syretro.core.ui.theme.GainzMatchaForest

/**
 * Reading .value inside a composable subscribes that composable to the state, so a caller such as
 * CartBadgeLabel recomposes when the count changes.
 */
internal fun menuCartCount(cartCount: State<Int>): Int = cartCount.value

internal fun menuActiveTableOrder(activeTableOrder: State<Order?>): Order? = activeTableOrder.value

internal fun menuSpeedTileMode(speedTileMode: MutableState<Boolean>): Boolean = speedTileMode.value

/**
 * This writes MutableState, so every composable that read the flag recomposes, including
 * SpeedTileLabel and the grid's column count.
 */
internal fun menuToggleSpeedTileMode(speedTileMode: MutableState<Boolean>) {
    speedTileMode.value = !speedTileMode.value
}

@Composable
internal fun SpeedTileLabel(speedTileMode: MutableState<Boolean>) {
    // The label text stays the same in both modes; only the weight shows whether speed tiles are
    // on.
    Text("Speed Tiles", fontSize = 12.sp, fontWeight = if (menuSpeedTileMode(speedTileMode)) FontWeight.ExtraBold else FontWeight.Medium)
}

@Composable
internal fun CartBadgeLabel(cartCount: State<Int>) {
    Text(menuCartCount(cartCount).toString())
}

/**
 * A dish is customizable when it has at least one variant or at least one modifier group. This
 * drives both the Customizable chip and the Customize link on the full card.
 */
internal fun isCustomizable(item: Menu): Boolean = item.variants.isNotEmpty() || item.modifier_groups.isNotEmpty()

/**
 * Dishes in [category] (null for all; matched trimmed and ignoring case, as the tabs are built),
 * passing the dietary chip and whose name contains the search text.
 */
internal fun filterMenu(items: List<Menu>, category: String?, dietary: String, query: String): List<Menu> = items.filter { item ->
    (category == null || item.category?.trim().equals(category, ignoreCase = true)) &&
        when (dietary) {
            "Veg Only" -> item.dietary_type.equals("veg", ignoreCase = true)
            "Non-Veg" -> item.dietary_type.equals("non_veg", ignoreCase = true)
            "Customizable" -> isCustomizable(item)
            else -> true
        } &&
        item.name.contains(query.trim(), ignoreCase = true)
}

/**
 * filterMenu's when matches these labels literally. A label renamed here without the same change
 * there falls into the else branch, and that chip then shows every dish.
 */
private val dietaryChips = listOf("All", "Veg Only", "Non-Veg", "Customizable")

/**
 * All local state is held in remember with no keys, so it lasts across recompositions but resets
 * when the screen leaves composition.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MenuScreen(
    tableId: Int,
    tableNumber: String?,
    mode: String?,
    onBack: () -> Unit,
    onCartClick: () -> Unit,
    viewModel: MenuViewModel = hiltViewModel()
) {
    // The effect runs again whenever tableId, tableNumber or mode changes, so the table context is
    // set again for each new table. The order-mode action runs only when mode is non-null.
    LaunchedEffect(tableId, tableNumber, mode) {
        viewModel.initTableContext(tableId, tableNumber)
        mode?.let(SetOrderModeAction(viewModel))
    }
    val uiState by viewModel.uiState.collectAsState()
    val cartItems by viewModel.cartItems.collectAsState()
    // The count, subtotal and table order are kept as State objects rather than unwrapped with by,
    // so the helpers and cart composables they are passed to can read the current value
    // themselves.
    val cartCount = viewModel.cartCount.collectAsState()
    val cartSubtotal = viewModel.cartSubtotal.collectAsState()
    val activeTableOrder = viewModel.activeTableOrder.collectAsState()
    // filterMenu reads all three filter states on every recomposition, so a change to any of them
    // refilters the grid.
    val searchQuery = remember { mutableStateOf("") }
    // Index 0 is the All tab. An index i above 0 stands for categories[i - 1].
    val selectedCategoryIndex = remember { mutableIntStateOf(0) }
    val selectedDietary = remember { mutableStateOf("All") }
    val speedTileMode = remember { mutableStateOf(false) }
    // While this is non-null, the customization sheet below the Scaffold is shown; dismissing the
    // sheet sets it back to null.
    val itemToCustomize = remember { mutableStateOf<Menu?>(null) }
    // These are remembered per view model instance, so every card and the sheet's onConfirm
    // receive the same action objects.
    val addToCart = remember(viewModel) { AddToCartViewModelAction(viewModel) }
    val decrement = remember(viewModel) { DecrementMenuItemAction(viewModel) }

    // Table 0 is a quick POS mode: its name (passed as the table number) is the title.
    val title = if (tableId > 0) "Table ${tableNumber ?: tableId}"
    else (tableNumber ?: mode ?: "").replace('_', ' ').split(" ").joinToString(" ", transform = CapitalizeFirstWord)
    // The cart bar also shows with an empty cart when the table already has an order.
    val showCartBar = cartCount.value > 0 || activeTableOrder.value != null

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(title, fontWeight = FontWeight.Bold) },
                navigationIcon = { IconButton(onClick = onBack, content = MenuScreenSingletons.backIcon) },
                actions = { TopBarActions(onCartClick, speedTileMode, cartCount).run { invoke() } }
            )
        },
        bottomBar = {
            Column {
                // Only the surface is animated. The button below uses a plain if on the same flag,
                // so it appears and disappears at once.
                AnimatedVisibility(visible = showCartBar) {
                    // CartSurfaceContent returns a lambda, which is invoked here with the
                    // AnimatedVisibility scope as its receiver.
                    CartSurfaceContent(cartCount, cartSubtotal, activeTableOrder, viewModel, onCartClick)(this)
                }
                if (showCartBar) {
                    // The action is built again on each recomposition with the current state
                    // objects; the click only invokes it.
                    val cartButton = CartButtonAction(viewModel, onCartClick, cartCount, activeTableOrder)
                    Button(
                        onClick = { cartButton() },
                        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 6.dp),
                        shape = RoundedCornerShape(12.dp),
                        colors = ButtonDefaults.buttonColors(containerColor = GainzGoldDark)
                    ) {
                        CartButtonContent(cartCount).run { invoke() }
                    }
                }
            }
        }
    ) { padding ->
        Column(
            Modifier
                .padding(padding)
                .fillMaxSize()
                .background(MaterialTheme.colorScheme.background)
        ) {
            // The trailing clear button exists only while the query is non-empty.
            OutlinedTextField(
                value = searchQuery.value,
                onValueChange = { searchQuery.value = it },
                modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 6.dp),
                placeholder = MenuScreenSingletons.searchPlaceholder,
                leadingIcon = MenuScreenSingletons.searchIcon,
                trailingIcon = if (searchQuery.value.isNotEmpty()) {
                    { IconButton(onClick = ClearSearchAction(searchQuery), content = MenuScreenSingletons.clearSearchIcon) }
                } else null,
                singleLine = true,
                shape = RoundedCornerShape(12.dp)
            )
            // Categories stay empty until the menu loads, so while loading or after an error only
            // the All tab is shown.
            val success = uiState as? MenuUiState.Success
            val categories = success?.categories.orEmpty()
            // With All prepended, the last valid tab index is categories.size. For example, 4
            // categories give 5 tabs, numbered 0 to 4. If a reload shrinks the list, the highlight
            // is clamped, but the stored index keeps its old value, and getOrNull on it returns
            // null, which shows every category.
            ScrollableTabRow(
                selectedTabIndex = selectedCategoryIndex.intValue.coerceIn(0, categories.size),
                edgePadding = 12.dp,
                divider = MenuScreenSingletons.noDivider
            ) {
                (listOf("All") + categories).forEachIndexed { index, cat ->
                    val displayCat = cat.split(" ").joinToString(" ", transform = CapitalizeFirstWord)
                    // The label is recapitalised only for display; filterMenu still receives the
                    // raw category name.
                    Tab(
                        selected = selectedCategoryIndex.intValue == index,
                        onClick = CategorySelectAction(index, selectedCategoryIndex),
                        text = { CategoryLabel(displayCat, index, selectedCategoryIndex)() }
                    )
                }
            }
            LazyRow(
                contentPadding = PaddingValues(horizontal = 12.dp, vertical = 6.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // One chip renderer is built per recomposition and invoked for each chip index.
                val chip = DietaryChipItem(dietaryChips, selectedDietary)
                items(count = dietaryChips.size, contentType = DietaryItemContentType(DietaryNullItemKey, dietaryChips)) { index ->
                    with(chip) { invoke(index) }
                }
            }
            // weight(1f) gives this box the height left under the search field, tabs and chips, so
            // the grid scrolls inside it.
            Box(Modifier.weight(1f).fillMaxWidth(), contentAlignment = Alignment.Center) {
                when (val state = uiState) {
                    is MenuUiState.Loading -> CircularProgressIndicator(color = GainzMatchaForest)
                    is MenuUiState.Error -> Column(horizontalAlignment = Alignment.CenterHorizontally) {
                        Text("Could not load the menu", fontWeight = FontWeight.Bold)
                        Text(state.message, color = MaterialTheme.colorScheme.error, modifier = Modifier.padding(12.dp))
                        Button(onClick = FetchMenuAction(viewModel), content = MenuScreenSingletons.retryText)
                    }
                    is MenuUiState.Success -> {
                        // For the All tab, getOrNull(-1) returns null, which filterMenu treats as
                        // every category.
                        val category = categories.getOrNull(selectedCategoryIndex.intValue - 1)
                        val filtered = filterMenu(state.menuItems, category, selectedDietary.value, searchQuery.value)
                        // The button under the empty message resets all three filters to their
                        // starting values at once.
                        if (filtered.isEmpty()) {
                            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                                Text("No dishes match the current filters", modifier = Modifier.padding(12.dp))
                                OutlinedButton(
                                    onClick = {
                                        searchQuery.value = ""
                                        selectedCategoryIndex.intValue = 0
                                        selectedDietary.value = "All"
                                    },
                                    content = MenuScreenSingletons.showAllItemsText
                                )
                            }
                        } else {
                            // Several cart lines can share one dish id, so their quantities are
                            // summed per id. For example, two lines for id 7 with quantities 2 and
                            // 1 show 3 on that card.
                            val quantities = cartItems.groupBy { it.menu.id }.mapValues { (_, lines) -> lines.sumOf { it.quantity } }
                            val speed = menuSpeedTileMode(speedTileMode)
                            // Speed mode uses three columns with 6dp gaps; normal mode uses two
                            // columns with 10dp gaps.
                            LazyVerticalGrid(
                                columns = GridCells.Fixed(if (speed) 3 else 2),
                                modifier = Modifier.fillMaxSize(),
                                contentPadding = PaddingValues(12.dp),
                                horizontalArrangement = Arrangement.spacedBy(if (speed) 6.dp else 10.dp),
                                verticalArrangement = Arrangement.spacedBy(if (speed) 6.dp else 10.dp)
                            ) {
                                // MenuItemKey receives the id selector and the filtered list, so
                                // each card's key follows its dish when the filtered list changes.
                                items(
                                    count = filtered.size,
                                    key = MenuItemKey({ it.id }, filtered),
                                    span = MenuItemSpan({ _, _ -> GridItemSpan(1) }, filtered),
                                    contentType = MenuItemContentType(MenuNullItemKey, filtered)
                                ) { index ->
                                    val item = filtered[index]
                                    // A dish that is not in the cart gets quantity 0, which hides
                                    // its decrement button and its count.
                                    MenuItemCard(
                                        item = item,
                                        quantity = quantities[item.id] ?: 0,
                                        speedTile = speed,
                                        onAdd = AddToCartAction(isCustomizable(item), item, addToCart, itemToCustomize),
                                        onCustomize = CustomizeItemAction(item, itemToCustomize),
                                        onDecrement = DecrementItemAction(decrement, item)
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    // The sheet is composed outside the Scaffold and only while a dish is set.
    itemToCustomize.value?.let { item ->
        ItemCustomizationBottomSheet(item = item, onDismiss = { itemToCustomize.value = null }, onConfirm = addToCart)
    }
}

/**
 * A dish card: name, dietary type, price and the quantity already in the round. A speed tile is
 * compact and adds with one tap; the full card has add and decrement buttons, and customise for
 * dishes with variants or options.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun MenuItemCard(
    item: Menu,
    quantity: Int,
    speedTile: Boolean,
    onAdd: () -> Unit,
    onCustomize: () -> Unit,
    onDecrement: () -> Unit
) {
    val colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface)
    // On a speed tile the whole card is the only tap target and calls onAdd; it has no customise
    // or decrement control.
    if (speedTile) {
        Card(onClick = onAdd, shape = RoundedCornerShape(10.dp), colors = colors) {
            Column(Modifier.padding(8.dp)) {
                Text(item.name, fontSize = 12.sp, fontWeight = FontWeight.Bold, maxLines = 2, overflow = TextOverflow.Ellipsis)
                Text(rupees(item.full_price), fontSize = 11.sp, color = GainzGoldDark, fontWeight = FontWeight.SemiBold)
                // The ×N marker appears only once the dish is in the cart.
                if (quantity > 0) Text("×$quantity", fontSize = 11.sp, color = GainzMatchaForest, fontWeight = FontWeight.ExtraBold)
            }
        }
        // Returning early stops the full card below from also being composed.
        return
    }
    Card(shape = RoundedCornerShape(14.dp), colors = colors, elevation = CardDefaults.cardElevation(defaultElevation = 2.dp)) {
        Column(Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
            Text(item.name, fontWeight = FontWeight.Bold, maxLines = 2, overflow = TextOverflow.Ellipsis)
            // The type line shows only when dietary_type is non-null; underscores are split out
            // and rejoined with spaces, so non_veg becomes two words.
            item.dietary_type?.let { type ->
                Text(type.split("_").joinToString(" ", transform = CapitalizeFirstWord), fontSize = 11.sp, color = MaterialTheme.colorScheme.onSurfaceVariant)
            }
            Text(rupees(item.full_price), color = GainzGoldDark, fontWeight = FontWeight.ExtraBold)
            Row(verticalAlignment = Alignment.CenterVertically) {
                if (isCustomizable(item)) {
                    Text(
                        "Customize",
                        modifier = Modifier.clickable(onClick = onCustomize).padding(vertical = 6.dp),
                        color = GainzMatchaForest,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Bold
                    )
                }
                // The weighted empty box pushes the quantity controls to the right edge, whether
                // or not Customize is shown.
                Box(Modifier.weight(1f))
                // The decrement button and the count appear only when quantity is above 0; the add
                // button is always shown.
                if (quantity > 0) {
                    IconButton(onClick = onDecrement, modifier = Modifier.size(32.dp), content = MenuScreenSingletons.decreaseIcon)
                    Text(quantity.toString(), fontWeight = FontWeight.ExtraBold)
                }
                IconButton(onClick = onAdd, modifier = Modifier.size(32.dp), content = MenuScreenSingletons.increaseIcon)
            }
        }
    }
}
