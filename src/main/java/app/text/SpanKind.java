/*
 * Lists four span kinds: Paragraph, Span, VerbatimTts and String.
 */
package app.text;

enum SpanKind {
    Paragraph,
    Span,
    VerbatimTts,
    String
}
