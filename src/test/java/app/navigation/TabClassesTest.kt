package app.navigation

import app.colors.TabConfig.TabType
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The tab bar each switcher host builds for its tab type. */
@RunWith(RobolectricTestRunner::class)
class TabClassesTest {

    @Test
    fun everyTabTypeHasATabBarTheHostCanBuild() {
        assertEquals(TabType.values().toSet(), TabClasses.tabClasses.keys)
        // The hosts build the tab bar by its no-argument constructor.
        TabClasses.tabClasses.forEach { (type, tabClass) ->
            assertEquals(type.name, tabClass, tabClass.getDeclaredConstructor().newInstance().javaClass)
        }
    }
}
