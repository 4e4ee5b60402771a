/*
 * Stand-in for the maker's library com.zennerix.warcar (not available here): only the members the
 * project calls, written from their callers.
 */
package com.zennerix.warcar.mq;

import com.alibaba.fastjson.JSON;
import com.zennerix.warcar.utils.JsonHelper;

import java.util.function.Consumer;

import org.springframework.beans.factory.DisposableBean;
import org.springframework.data.redis.connection.RedisConnection;
import org.springframework.data.redis.connection.RedisConnectionFactory;
import org.springframework.data.redis.listener.ChannelTopic;
import org.springframework.data.redis.listener.RedisMessageListenerContainer;

/**
 * The message queue carried over Redis publish/subscribe: the channel is the topic, and the whole
 * message (tag, flag and body) travels as JSON.
 */
public class RedisMessageQueue implements Producer, DisposableBean {

    private final RedisConnectionFactory connectionFactory;

    private RedisMessageListenerContainer container;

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
     * Hands each message published on the topic to the consumer.
     */
    public synchronized void subscribe(String topic, Consumer<Message> consumer) {
        if (container == null) {
            container = new RedisMessageListenerContainer();
            container.setConnectionFactory(connectionFactory);
            container.afterPropertiesSet();
            container.start();
        }
        container.addMessageListener((redisMessage, pattern) ->
                consumer.accept(JSON.parseObject(redisMessage.getBody(), Message.class)), new ChannelTopic(topic));
    }

    @Override
    public synchronized void destroy() throws Exception {
        if (container != null) {
            container.destroy();
        }
    }
}
