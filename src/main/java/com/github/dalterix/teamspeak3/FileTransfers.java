/*
 * Groups a file transfer helper with an admission semaphore and a callback executor.
 */
package com.github.dalterix.teamspeak3;

import java.util.concurrent.Executor;
import java.util.concurrent.Semaphore;

record FileTransfers(FileTransferHelper helper, Semaphore admission, Executor callbacks) {
}
