/*
 * Carries the OpenFailure of a record that could not be opened.
 */
package velvitro.reader.domain.bookshelf

import fj.OpenFailure

class OpenRecordError(val failure: OpenFailure)
