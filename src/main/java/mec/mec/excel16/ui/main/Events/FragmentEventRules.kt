package mec.mec.excel16.ui.main.Events

/**
 * Shows a competition's rules as HTML, with tappable links.
 */
class FragmentEventRules : FragmentEventFormat {

    constructor() : super()

    constructor(rules: String) : super(rules)
}
