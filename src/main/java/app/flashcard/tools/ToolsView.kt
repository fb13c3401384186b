package app.flashcard.tools

/**
 * A view of the flashcard editor's tools. No member of it is called anywhere, so it declares none.
 */
interface ToolsView
