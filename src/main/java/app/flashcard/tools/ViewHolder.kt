/*
 * Binds a given view as a ToolsView and adds no members.
 */
package app.flashcard.tools

import android.view.View

class ViewHolder(private val view: View) : ToolsView {

}
