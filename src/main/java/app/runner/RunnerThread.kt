/*
 * Thread that runs the given lambda when started with start().
 */
package app.runner

class RunnerThread(val action: () -> Unit) : Thread() {

    override fun run() {
        action()
    }
}
