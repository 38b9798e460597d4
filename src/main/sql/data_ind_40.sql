-- Schema of the starter's MySQL database: ListAnimals reads every row of `enabled`.
CREATE DATABASE IF NOT EXISTS data_ind_40;
USE data_ind_40;
CREATE TABLE IF NOT EXISTS enabled (
    id INT PRIMARY KEY,
    name VARCHAR(50) NOT NULL
);
