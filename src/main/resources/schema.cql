-- The tables the writers insert into, as they stand before alderaan and yavin_4 run their ALTERs.
-- Loading it drops the keyspaces first, so each load leaves them fresh.
DROP KEYSPACE IF EXISTS evil_corp;
DROP KEYSPACE IF EXISTS alderaan;
DROP KEYSPACE IF EXISTS yavin;

CREATE KEYSPACE evil_corp WITH replication = {'class': 'SimpleStrategy', 'replication_factor': 1};

CREATE TABLE evil_corp.san_diego (
    id text,
    read_time timestamp,
    sequence int,
    interval int,
    flowthrough_velocity int,
    pressure double,
    temperature float,
    volume float,
    PRIMARY KEY (id, read_time)
);

CREATE TABLE evil_corp.santa_clara (
    id text,
    read_time timestamp,
    sequence int,
    interval int,
    flowthrough_velocity int,
    pressure double,
    temperature float,
    volume float,
    PRIMARY KEY (id, read_time)
);

CREATE KEYSPACE alderaan WITH replication = {'class': 'SimpleStrategy', 'replication_factor': 1};

CREATE TABLE alderaan.colonial_data (
    date_hour timestamp,
    id text,
    read_time timestamp,
    sequence int,
    interval int,
    PRIMARY KEY ((date_hour, id), read_time)
);

CREATE KEYSPACE yavin WITH replication = {'class': 'SimpleStrategy', 'replication_factor': 1};

CREATE TABLE yavin.colonial_data (
    date_hour timestamp,
    id text,
    read_time timestamp,
    sequence int,
    interval int,
    flowthrough_velocity int,
    pressure double,
    temperature float,
    volume float,
    PRIMARY KEY ((date_hour, id), read_time)
);
