/*
 * Package-private marker shared by Message and the processor's shutdown signal, so both can sit in
 * one queue.
 */
package org.brivobex.core.message;

interface MessageObject {
}
