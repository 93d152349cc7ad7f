/*
 * Adds each visited Element that matches against the fixed root to the shared Elements list, in
 * visit order; tail does nothing.
 */
package org.jsoup.select

import org.jsoup.nodes.Element
import org.jsoup.nodes.Node

internal class CollectorVisitor(val eval: Evaluator, val root: Element, val collector: Elements): NodeVisitor{
    override fun head(node: Node, depth: Int) {
        if (node is Element) {
            if (eval.matches(root, node)) {
                collector.add(node)
            }
        }
    }

    override fun tail(node: Node, depth: Int) {
        // void
    }
}
