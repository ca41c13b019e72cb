/*
 * Aliases only; HitCellDrawer, HitCellView and CellTextView all name CellDrawer and are
 * interchangeable.
 */
package unnamed

// 文字锁的格子、格子画法与连线画法在各处的另一些名字
typealias LockCell = Cell
typealias NormalCellView = CellView
typealias HitCellDrawer = CellDrawer
typealias HitCellView = CellDrawer
typealias CellTextView = CellDrawer
typealias LinkedLineView = LinkedLineDrawer
