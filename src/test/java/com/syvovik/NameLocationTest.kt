package com.syvovik

import org.junit.Assert.assertEquals
import org.junit.Test

/** The rule that localises board and location names. */
class NameLocationTest {

    @Test
    fun takesTheNameOfTheLanguageOrKeepsTheGivenOne() {
        val alt = "{\"th\":\"สาขาสีลม\",\"en\":\"Silom Branch\"}"
        assertEquals("Silom Branch", checkNameLocation(alt, "given", "en"))
        assertEquals("สาขาสีลม", checkNameLocation(alt, "given", "th"))
        // no entry for the language, a blank entry, no alternatives at all
        assertEquals("given", checkNameLocation(alt, "given", "ja"))
        assertEquals("given", checkNameLocation("{\"th\":\" \"}", "given", "th"))
        assertEquals("given", checkNameLocation("", "given", "th"))
    }
}
