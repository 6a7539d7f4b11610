package com.syretro.core.ui.theme

// The spellings some screens import: the same colours (a file of their own, since on the JVM
// their getters would clash with GainzMatchaForest's and GainzGoldDark's).
val gainzMatchaForest = GainzMatchaForest
val gainzGoldDark = GainzGoldDark
