package mec.mec.excel16.ui.main.Events

/**
 * Shows a competition's rules as HTML, with tappable links.
 */
class FragmentEventRules(rules: String) : FragmentEventFormat(rules)
