/*
 * Lets a waiter find a table by number or section inside a dialog. The query is local state. Each
 * change re-runs searchTables, which filters the passed tables and pairs each match with a display
 * record, and the result is remembered against both the tables and the query. Rows show only the
 * display record, but a click hands back the paired Table, so display text never has to be mapped
 * back. Both the close button and the dialog's own dismiss request go to onDismiss.
 */
package com.syretro.waiter.ui.dashboard

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import com.syretro.core.data.models.Table
import com.syretro.core.ui.theme.GainzMatchaForest

/**
 * Tables whose number or section contains the query, ignoring case; a blank query lists them all.
 * Each result keeps its table, so choosing it opens exactly that table.
 */
internal fun searchTables(tables: List<Table>, query: String): List<Pair<Table, SearchItemResult>> {
    // Trimming makes a query of only spaces count as empty, so it matches every table.
    val q = query.trim()
    // A table matches on its number or on its section, and a null section never matches. For
    // example, "ter" matches section "Terrace" but not table number "12".
    return tables
        .filter { q.isEmpty() || it.table_number.contains(q, ignoreCase = true) || it.section?.contains(q, ignoreCase = true) == true }
        .map {
            // A null section is dropped from the subtitle. Capacity 4 with section "Patio" gives
            // "4 Seats • Patio", and with no section it gives just "4 Seats". The category falls
            // back to an empty string.
            it to SearchItemResult(
                title = "Table ${it.table_number}",
                subtitle = listOfNotNull("${it.capacity} Seats", it.section).joinToString(" • "),
                category = it.section.orEmpty(),
                type = it.status
            )
        }
}

@Composable
fun WaiterSearchModal(
    tables: List<Table>,
    onDismiss: () -> Unit,
    onTableClick: (Table) -> Unit
) {
    // The query lives only in this composable, so it survives recomposition but starts empty each
    // time the modal enters composition.
    var query by remember { mutableStateOf("") }
    // Keying on both tables and query reruns the filter when either changes, so a new tables list
    // arriving while the modal is open refreshes the results.
    val results = remember(tables, query) { searchTables(tables, query) }

    Dialog(onDismissRequest = onDismiss) {
        Card(shape = RoundedCornerShape(20.dp), modifier = Modifier.fillMaxWidth()) {
            Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(
                        "Search Tables",
                        style = MaterialTheme.typography.titleLarge,
                        fontWeight = FontWeight.Bold,
                        modifier = Modifier.weight(1f)
                    )
                    // The close icon, and the field's leading icon and placeholder below, come
                    // from a singleton object, so every recomposition passes the same lambda
                    // instances.
                    IconButton(onClick = onDismiss, content = WaiterSearchModalSingletons.closeIcon)
                }
                OutlinedTextField(
                    value = query,
                    onValueChange = { query = it },
                    leadingIcon = WaiterSearchModalSingletons.searchIcon,
                    placeholder = WaiterSearchModalSingletons.searchPlaceholder,
                    singleLine = true,
                    modifier = Modifier.fillMaxWidth()
                )
                if (results.isEmpty()) {
                    // This message also appears when the tables list itself is empty. A blank
                    // query then prints empty quotes, and otherwise the untrimmed query is shown.
                    Text("No tables found for \"$query\"", color = MaterialTheme.colorScheme.onSurfaceVariant)
                } else {
                    // The height is capped at 420dp, so a long result list scrolls inside the card
                    // instead of growing the dialog.
                    LazyColumn(modifier = Modifier.heightIn(max = 420.dp)) {
                        // The pair is destructured so the row receives only the display record,
                        // while the click closes over the original table.
                        items(results) { (table, result) ->
                            SearchResultRow(result) { onTableClick(table) }
                        }
                    }
                }
            }
        }
    }
}

@Composable
private fun SearchResultRow(result: SearchItemResult, onClick: () -> Unit) {
    // Padding is applied after clickable, so the padded area is part of the touch target.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(vertical = 10.dp, horizontal = 4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column(modifier = Modifier.weight(1f)) {
            Text(result.title, fontWeight = FontWeight.Bold)
            Text(result.subtitle, style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
        }
        // The type holds the table's status and is shown in upper case, so "occupied" becomes
        // "OCCUPIED".
        Text(result.type.uppercase(), style = MaterialTheme.typography.labelSmall, color = GainzMatchaForest, fontWeight = FontWeight.Bold)
    }
}
