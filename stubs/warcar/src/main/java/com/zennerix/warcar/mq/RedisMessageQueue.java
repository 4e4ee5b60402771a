/*
 * Stand-in for the maker's library com.zennerix.warcar (not available here): only the members the
 * project calls, written from their callers.
 */
package com.zennerix.warcar.mq;

import com.alibaba.fastjson.JSON;
import com.zennerix.warcar.utils.JsonHelper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import org.springframework.beans.factory.DisposableBean;
import org.springframework.data.redis.connection.RedisConnection;
import org.springframework.data.redis.connection.RedisConnectionFactory;

/**
 * The message queue carried over Redis publish/subscribe: the channel is the topic, and the whole
 * message (tag, flag and body) travels as JSON.
 */
public class RedisMessageQueue implements Producer, DisposableBean {

    private final RedisConnectionFactory connectionFactory;

    private final List<RedisConnection> subscriptions = new CopyOnWriteArrayList<>();

    public RedisMessageQueue(RedisConnectionFactory connectionFactory) {
        this.connectionFactory = connectionFactory;
    }

    @Override
    public void send(Message message) throws SendException {
        try (RedisConnection connection = connectionFactory.getConnection()) {
            connection.publish(message.getTopic().getBytes(), JsonHelper.convert2bytes(message));
        } catch (RuntimeException e) {
            throw new SendException("send " + message.getTopic(), e);
        }
    }

    /**
     * Hands each message published on the topic to the consumer, from the time this returns.
     */
    public void subscribe(String topic, Consumer<Message> consumer) {
        RedisConnection connection = connectionFactory.getConnection();
        subscriptions.add(connection);
        connection.subscribe((redisMessage, pattern) -> consumer.accept(JSON.parseObject(redisMessage.getBody(), Message.class)),
                topic.getBytes());
    }

    @Override
    public void destroy() {
        subscriptions.forEach(RedisConnection::close);
    }
}
