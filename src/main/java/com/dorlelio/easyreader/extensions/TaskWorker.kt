/*
 * A thread that runs queued lambdas one at a time in the order they were added. run blocks in
 * take() until a task arrives, and clearTasks discards only tasks that have not started.
 */
package com.dorlelio.easyreader.extensions

import java.util.concurrent.LinkedBlockingQueue

class TaskWorker : Thread() {
    private val tasks: LinkedBlockingQueue<() -> Unit> =
        LinkedBlockingQueue<() -> Unit>()

    override fun run() {
        while (true) {
            try {
                val myTask: () -> Unit = tasks.take()
                processTask(myTask)
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }
        }
    }

    fun addTask(task: () -> Unit) {
        tasks.put(task)
    }

    fun clearTasks() {
        tasks.clear()
    }

    private fun processTask(myTask: () -> Unit) {
        myTask()
    }
}
