/*
 * Finds the elements that match an Evaluator within a subtree. collect gathers every match in
 * document order by running a NodeTraversor walk with a CollectorVisitor. FirstFinder walks the
 * subtree itself and stops at the first match. Both pass a fixed root to each matches call as the
 * context for the test.
 */
package org.jsoup.select

import org.jsoup.nodes.Element
import org.jsoup.nodes.Node
import org.jsoup.select.NodeFilter.FilterResult

object Collector {
    /**
     * Build a list of elements, by visiting root and every descendant of root, and testing it against the evaluator.
     * @param eval Evaluator to test elements against
     * @param root root of tree to descend
     * @return list of matches; empty if none
     */
    @JvmStatic
    fun collect(eval: Evaluator, root: Element): Elements {
        // reset runs before any matches call of this collection.
        eval.reset()
        val elements = Elements()
        NodeTraversor.traverse(CollectorVisitor(eval, root, elements), root)
        return elements
    }

    /**
     * match and evalRoot live in fields, so one instance can serve repeated find calls; each call
     * overwrites both before walking.
     */
    class FirstFinder(val eval: Evaluator) {
        var match: Element? = null
        var evalRoot: Element? = null

        /**
         * Returns the first element in pre-order from start, start included, that matches with
         * evalRoot as context, or null if none does.
         */
        fun find(evalRoot: Element, start: Element): Element? {
            this.evalRoot = evalRoot
            this.match = null
            var node: Node? = start
            // depth counts levels below start; it bounds the climb so the walk never leaves
            // start's subtree.
            var depth = 0

            while (node != null) {
                var result = FilterResult.CONTINUE
                if (node is Element) {
                    if (eval.matches(this.evalRoot, node)) {
                        match = node
                        result = FilterResult.STOP
                    }
                }

                if (result == FilterResult.STOP) break

                // Going to the first child before any sibling gives document order.
                if (result == FilterResult.CONTINUE && node.childNodeSize() > 0) {
                    node = node.childNode(0)
                    depth++
                } else {
                    // climb up until a node with a next sibling is found, or the start depth is reached
                    while (node!!.nextSibling() == null && depth > 0) {
                        if (result == FilterResult.CONTINUE || result == FilterResult.SKIP_CHILDREN) {
                            result = FilterResult.CONTINUE
                        }
                        val iterParent = node.parentNode()
                        depth--

                        if (result == FilterResult.REMOVE) node.remove()
                        result = FilterResult.CONTINUE

                        node = iterParent
                    }
                    // Reaching start again means the subtree is exhausted. For example, with start
                    // having children a and b, the visits are start, a, b, then the climb from b
                    // returns to start and the loop ends.
                    if (node !== start) {
                        val next = node!!.nextSibling()

                        if (result == FilterResult.REMOVE) node.remove()
                        node = next
                    } else {
                        break
                    }
                }
            }
            return match
        }
    }
}
