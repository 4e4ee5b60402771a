/*
 * Turns exceptions thrown from the controllers into HTTP replies, so a controller can signal an
 * error by throwing instead of building a response itself.
 */
package com.zennerix.kylin.api.common;

import com.zennerix.kylin.core.EntityNotFoundException;

import org.springframework.dao.DuplicateKeyException;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.ControllerAdvice;
import org.springframework.web.bind.annotation.ExceptionHandler;

@ControllerAdvice
public class GlobalExceptionHandler {

    @ExceptionHandler(value = UnsupportedOperationException.class)
    public ResponseEntity<String> unsupportedOperation() {
        // UnsupportedOperationException becomes 404 Not Found with an empty body; the check-log
        // list endpoint relies on this.
        return ResponseEntity.notFound().build();
    }

    @ExceptionHandler(value = IllegalArgumentException.class)
    public ResponseEntity<String> illegalArgument() {
        // IllegalArgumentException becomes 400 with a fixed text body.
        return ResponseEntity.status(HttpStatus.BAD_REQUEST).body("test error");
    }

    @ExceptionHandler(value = EntityNotFoundException.class)
    public ResponseEntity<String> entityNotFound() {
        // A missing entity also becomes 400, not 404, with no body.
        return ResponseEntity.badRequest().build();
    }

    @ExceptionHandler(value = DuplicateKeyException.class)
    public ResponseEntity<String> duplicateEntry() {
        // A unique-key clash on insert or update becomes 400, with a message saying that the
        // record already exists.
        return ResponseEntity.status(HttpStatus.BAD_REQUEST).body("该记录已存在");
    }
}
