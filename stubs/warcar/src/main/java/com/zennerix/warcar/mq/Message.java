/*
 * Stand-in for the maker's library com.zennerix.warcar (not available here): only the members the
 * project calls, written from their callers.
 */
package com.zennerix.warcar.mq;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class Message {

    private String topic;

    private String tag;

    private int flag;

    private byte[] body;
}
