CREATE TABLE IF NOT EXISTS domain_group (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    name VARCHAR(64) NOT NULL,
    secret_key VARCHAR(64) NOT NULL,
    modify_time DATETIME
);

CREATE TABLE IF NOT EXISTS domain (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    group_id BIGINT,
    protocol TINYINT NOT NULL DEFAULT 1 COMMENT '1 http, 2 https',
    domain VARCHAR(255) NOT NULL UNIQUE,
    uri VARCHAR(255),
    status TINYINT NOT NULL DEFAULT 1 COMMENT '0 disabled, 1 enabled, 2 in use',
    modify_time DATETIME
);

CREATE TABLE IF NOT EXISTS blacklist (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    type TINYINT NOT NULL COMMENT '1..6, BlacklistType',
    content VARCHAR(255) NOT NULL,
    author TINYINT NOT NULL DEFAULT 0 COMMENT '0 human, 1 system',
    modify_time DATETIME,
    UNIQUE KEY uk_type_content (type, content)
);

CREATE TABLE IF NOT EXISTS check_environment (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    name VARCHAR(64) NOT NULL,
    modify_time DATETIME
);

INSERT IGNORE INTO check_environment (id, name) VALUES (1, 'HTTP'), (2, 'WeChat');

CREATE TABLE IF NOT EXISTS check_plan (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    environment_id BIGINT NOT NULL,
    domain_id BIGINT NOT NULL,
    expect_status_code INT,
    expect_body_regex VARCHAR(255),
    cron_expression VARCHAR(64) NOT NULL,
    status TINYINT NOT NULL DEFAULT 0 COMMENT '0 disabled, 1 enabled',
    last_check_result TINYINT COMMENT '1 passed, 0 not',
    times BIGINT NOT NULL DEFAULT 0,
    create_time DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP,
    modify_time DATETIME
);

CREATE TABLE IF NOT EXISTS check_log (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    plan_id BIGINT NOT NULL,
    environment_id BIGINT NOT NULL,
    domain VARCHAR(255) NOT NULL,
    result TINYINT NOT NULL COMMENT '1 passed, 0 not',
    create_time DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP
);
